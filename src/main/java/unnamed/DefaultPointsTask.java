/*
 * Fetches the default points value once config has loaded and reports it to the delegate as JSON
 * with "success" and "point". With no configured URL or a failed request, it reports success false
 * and point -1. On success, it parses the response and falls back to -1 when the response is not
 * an integer.
 */
package unnamed;

import com.jalvedex.appflood.AppFlood;

public final class DefaultPointsTask implements AdConfig.Callback {

	final AppFloodManager manager;
	final AppFlood.AFRequestDelegate delegate;

	public DefaultPointsTask(AppFloodManager owner, AppFlood.AFRequestDelegate requestDelegate) {
		manager = owner;
		delegate = requestDelegate;
	}

	@Override
	public final void execute() {
		if (Util.isEmpty(AdConfig.defaultPointsUrl)) {
			try {
				// Exceptions from building the JSON or from the delegate are swallowed here and in
				// both listener branches.
				delegate.onFinish(Util.createJson("success", false).put("point", -1));
			} catch (Throwable e) {
			}

		} else {
			new AdRequest(AdConfig.defaultPointsUrl, null).setListener(new AdRequest.RequestListener() {
				@Override
				public final void onSuccess(AdRequest request) {
					String response = request.getResponse();
					try {
						// A response of "12" gives point 12, while "abc" gives -1 with success
						// still true.
						delegate.onFinish(Util.createJson("success", true).put("point",
								Util.parseIntOr(response, -1)));
					} catch (Throwable e) {
					}
				}

				@Override
				public final void onError(int errorCode) {
					try {
						delegate.onFinish(Util.createJson("success", false).put("point",
								-1));
					} catch (Throwable e) {
					}
				}
			}).send();
		}
	}
}
