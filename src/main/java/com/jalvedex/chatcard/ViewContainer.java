package com.jalvedex.chatcard;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalvedex.Papaya;

/**
 * The view of a social web page: a WebView with scripts on, inside its owner activity.
 */
public class ViewContainer extends WebView {
	public ViewContainer(Context context) {
		super(context);
		// Scripts must be on for callJSFunc's javascript: URLs.
		getSettings().setJavaScriptEnabled(true);
	}

	/** The activity showing the page; null when the view is not in one. */
	public Activity getOwnerActivity() {
		return getContext() instanceof Activity ? (Activity) getContext() : null;
	}

	/** Runs the script fmt (formatted with args) in the page, on the handler thread. */
	public void callJSFunc(String fmt, Object... args) {
		// Formatted on the caller's thread, while the WebView is used only on the handler thread.
		final String script = "javascript:" + LangUtil.format(fmt, args);
		DisplayUtil.runInHandlerThread(new Runnable() {
			public void run() {
				loadUrl(script);
			}
		});
	}

	/**
	 * Opens a page of the social server: its HTML is fetched with the session id, its papaya_cache
	 * references are rewritten to the cached or bundled copies (an HtmlConvertTask that
	 * ConvertScheduler runs), and the result is shown.
	 */
	public void loadSocialPage(String url) {
		Request request = new Request(url, true);
		request.setDelegate(new PageLoader(url));
		// Queued first so that the page a user opens skips the waiting requests.
		request.start(true);
	}

	private final class PageLoader implements Request.Listener, ConvertScheduler.ConvertCallback {
		private final String url;

		PageLoader(String url) {
			this.url = url;
		}

		public void requestFinished(Request request) {
			ConvertScheduler.getInstance().append(
					new HtmlConvertTask(LangUtil.utf8String(request.getData(), ""), request.getUrl(), true, this));
		}

		public void requestFailed(Request request, int statusCode) {
			// Only a toast is shown. The view keeps whatever page it showed before.
			DisplayUtil.showToast(Papaya.getString("fail_load_page"), Toast.LENGTH_SHORT);
		}

		public void onConverted(final String html) {
			DisplayUtil.runInHandlerThread(new Runnable() {
				public void run() {
					// The page's URL is the base, so relative links and resources resolve against
					// it. It is also used as the history URL.
					loadDataWithBaseURL(url, html, "text/html", "UTF-8", url);
				}
			});
		}
	}
}
