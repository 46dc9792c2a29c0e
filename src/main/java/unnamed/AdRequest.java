package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

/** A GET to the ad server, run by the SDK's task queue; the listener hears the body or the failure. */
final class AdRequest implements Runnable {

	interface RequestListener {
		/** The server answered 200; the body is in getResponse(). */
		void onSuccess(AdRequest request);

		/** The HTTP status, or -1 when the request failed. */
		void onError(int errorCode);
	}

	private final String url;
	private final Map<String, String> params;
	/**
	 * It is set on the caller's thread and read on a worker.
	 */
	private volatile RequestListener listener;
	/**
	 * This stays null until a 200 body is read. finish reports success only when it is set.
	 */
	private byte[] data;

	/** An API call to url (relative to the ad server or absolute) with the extra query params (may be null). */
	AdRequest(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	/** The preload of an ad's asset, the "url" of its configuration entry. */
	AdRequest(JSONObject ad) {
		this(ad.optString("url"), null);
	}

	AdRequest setListener(RequestListener l) {
		listener = l;
		return this;
	}

	/** Queues the call; without the SDK's queue (not initialized or destroyed) it fails at once. */
	void send() {
		TaskQueue q = SdkState.taskQueue;
		if (q == null) {
			Util.logWarning("AppFlood not initialized");
			finish(-1);
			return;
		}
		// The request is listed before a worker can run it, so the removal in run always comes
		// after the add.
		synchronized (q) {
			q.requests.add(this);
			q.executor.execute(this);
		}
	}

	/** Starts the preload, on the same queue as the calls. */
	void start() {
		send();
	}

	String getResponse() {
		return Util.decodeBytes(data, null);
	}

	@Override
	public void run() {
		int code = -1;
		try {
			HttpURLConnection c = (HttpURLConnection) UrlBuilder.build(url, params).openConnection();
			// The limits are 20 s to connect and 20 s for each read.
			c.setConnectTimeout(20000);
			c.setReadTimeout(20000);
			code = c.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = c.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				in.close();
				data = out.toByteArray();
			}
		} catch (Throwable e) {
			// A failure even after a status was read reports -1.
			code = -1;
			Util.logException(e, "request failed: " + url);
		}
		// This is the queue at finish time. Once the SDK is destroyed there is none and no list to
		// update.
		TaskQueue q = SdkState.taskQueue;
		if (q != null)
			synchronized (q) {
				q.requests.remove(this);
			}
		finish(code);
	}

	private void finish(int code) {
		RequestListener l = listener;
		if (l == null)
			return;
		// Success depends only on a body having been read, so an empty 200 body still counts.
		if (data != null)
			l.onSuccess(this);
		else
			l.onError(code);
	}
}
