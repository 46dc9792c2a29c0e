/*
 * Fetches the points value for one full-ad index and reports it to the delegate as JSON with
 * "success" and "point". It follows the same flow as the default-points task but uses -5 as the
 * failure and unparsable value. The index is substituted into the configured URL template.
 */
package unnamed;

import com.jalvedex.appflood.AppFlood;

public final class FullAdPointsTask implements AdConfig.Callback {

	final AppFloodManager manager;
	final AppFlood.AFRequestDelegate delegate;
	private int index;

	public FullAdPointsTask(AppFloodManager owner, AppFlood.AFRequestDelegate requestDelegate, int pointIndex) {
		manager = owner;
		delegate = requestDelegate;
		index = pointIndex;
	}

	@Override
	public final void execute() {
		if (Util.isEmpty(AdConfig.pointsUrl)) {
			try {
				delegate.onFinish(Util.createJson("success", false).put("point", -5));
			} catch (Throwable e) {
			}

		} else {
			// Every "{1}" is replaced; for example, a template ending "?i={1}" with index 3
			// becomes "?i=3".
			String url = AdConfig.pointsUrl.replace("{1}", Integer.toString(index));
			new AdRequest(url, null).setListener(new AdRequest.RequestListener() {
				@Override
				public final void onSuccess(AdRequest request) {
					String response = request.getResponse();
					try {
						// A non-integer response still reports success true, with point -5.
						delegate.onFinish(Util.createJson("success", true).put("point",
								Util.parseIntOr(response, -5)));
					} catch (Throwable e) {
					}
				}

				@Override
				public final void onError(int errorCode) {
					try {
						delegate.onFinish(Util.createJson("success", false).put("point",
								-5));
					} catch (Throwable e) {
					}
				}
			}).send();
		}
	}
}
