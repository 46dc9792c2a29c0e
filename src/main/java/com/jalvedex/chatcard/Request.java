package com.jalvedex.chatcard;

import com.jalvedex.Papaya;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the social server's HTTP API: a GET, or a POST of its post params, with the session
 * id ("sid") when requireSid; the reply goes to the save file, if any, and to the listener. start
 * hands it to the SDK's request queue (Papaya.dataCache), which runs it.
 */
public class Request {
	/** Called on the queue's thread, or on the handler thread for a HandlerThreadSessionListener. */
	public interface Listener {
		void requestFinished(Request request);

		/** statusCode: the HTTP status, -1 when no reply came. */
		void requestFailed(Request request, int statusCode);
	}

	protected String url;
	protected boolean requireSid;
	/**
	 * Has no setter, so subclasses set it. Post params are sent only when it is true.
	 */
	protected boolean usePost;
	protected int connectionType;
	protected File saveFile;
	private final Map<String, String> postParams = new LinkedHashMap<String, String>();
	private Listener delegate;
	/**
	 * Set only on HTTP 200 and reset to null when anything fails, so it tells requestFinished from
	 * requestFailed.
	 */
	private byte[] data;

	public Request() {
	}

	public Request(URL url, boolean requireSid) {
		this(url == null ? null : url.toString(), requireSid);
	}

	public Request(String url, boolean requireSid) {
		this.url = url;
		this.requireSid = requireSid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRequireSid(boolean requireSid) {
		this.requireSid = requireSid;
	}

	/** 1: a script. */
	public void setConnectionType(int type) {
		this.connectionType = type;
	}

	public void setSaveFile(File file) {
		this.saveFile = file;
	}

	public void setDelegate(Listener delegate) {
		this.delegate = delegate;
	}

	public void addPostParam(String name, String value) {
		postParams.put(name, value);
	}

	/** The reply's body; null before it came or when the request failed. */
	public byte[] getData() {
		return data;
	}

	public URL getUrl() {
		return NetUtils.createURL(url, (URL) null);
	}

	/** An expired request is dropped by the queue without being sent. */
	public boolean isExpired() {
		// The base request never expires; subclasses may override this.
		return false;
	}

	/** Queues the request: first in the queue when first, else last. */
	public void start(boolean first) {
		if (first) {
			// insertRequests takes a batch, so the single request is wrapped.
			Papaya.dataCache.insertRequests(Collections.singletonList(this));
		} else {
			Papaya.dataCache.appendRequest(this);
		}
	}

	/** The URL sent: url with the session id when requireSid. */
	String getRequestUrl() {
		Object sid = ConnectionManager.getInstance().getSessionKey();
		if (!requireSid || sid == null) {
			return url;
		}
		return url + (url.indexOf('?') == -1 ? '?' : '&') + "sid=" + NetUtils.urlEncode(sid.toString());
	}

	/** Sends the request and reports the reply to the listener (the queue's thread calls it). */
	final void run() {
		// Stays -1 when the connection fails before any reply, which is the value requestFailed
		// documents.
		int status = -1;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(getRequestUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (usePost) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : postParams.entrySet()) {
					// Params are joined in insertion order (LinkedHashMap), as "a=1&b=2", with
					// every name and value URL-encoded.
					body.append(body.length() == 0 ? "" : "&").append(NetUtils.urlEncode(e.getKey()))
							.append('=').append(NetUtils.urlEncode(e.getValue()));
				}
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			status = conn.getResponseCode();
			// Any other status leaves data null, so the listener gets requestFailed with that
			// status.
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
				// Set before the file is written. If saving throws, the catch clears it and the
				// request counts as failed.
				data = bytes.toByteArray();
				if (saveFile != null) {
					StorageUtil.mkdirs(saveFile);
					FileOutputStream fos = new FileOutputStream(saveFile);
					fos.write(data);
					fos.close();
				}
			}
		} catch (Exception e) {
			Logger.w(e, "request failed: %s", url);
			data = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Copied into finals for the Runnable, which may run on the handler thread.
		final boolean ok = data != null;
		final int code = status;
		final Listener listener = delegate;
		if (listener == null) {
			return;
		}
		Runnable report = new Runnable() {
			public void run() {
				if (ok) {
					listener.requestFinished(Request.this);
				} else {
					listener.requestFailed(Request.this, code);
				}
			}
		};
		// Only a HandlerThreadSessionListener is moved to the handler thread. Other listeners run
		// on the queue's thread.
		if (listener instanceof HandlerThreadSessionListener) {
			DisplayUtil.runInHandlerThread(report);
		} else {
			report.run();
		}
	}

	@Override
	public String toString() {
		return String.valueOf(url);
	}
}
