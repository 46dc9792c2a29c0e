package com.jalvedex.chatcard;

/**
 * Asks the social server for the Amazon store page's URL (json_amazon_url, whose reply is the
 * URL); init is finished once a URL has come.
 */
public class AmazonUrlLoader implements Request.Listener {
	private volatile String url;

	public AmazonUrlLoader() {
		Request request = new Request(NetUtils.createURL("json_amazon_url"), false);
		request.setDelegate(this);
		request.start(true);
	}

	public boolean isInitFinish() {
		return url != null;
	}

	public String getUrl() {
		return url;
	}

	public void requestFinished(Request request) {
		String text = LangUtil.utf8String(request.getData(), "").trim();
		if (text.length() > 0) {
			url = text;
		}
	}

	public void requestFailed(Request request, int statusCode) {
		Logger.w("No Amazon store url: %d", statusCode);
	}
}
