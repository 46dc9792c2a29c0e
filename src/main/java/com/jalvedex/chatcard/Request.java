package com.jalvedex.chatcard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A request to the social server's HTTP API (issue 8 completes it: sending and the listener).
 */
public class Request {
	protected URL url;
	protected boolean requireSid;
	protected int connectionType;
	protected File saveFile;
	private Listener delegate;
	private byte[] data;

	/** Hears the reply: the data on success, else the status code (-1 with no answer). */
	public interface Listener {
		void requestFinished(Request request);

		void requestFailed(Request request, int code);
	}

	public Request() {
	}

	/** flag: its use comes with issue 8. */
	public Request(URL url, boolean flag) {
		this.url = url;
	}

	public Request(String url, boolean flag) {
		this(NetUtils.createURL(url, null), flag);
	}

	public void setDelegate(Listener delegate) {
		this.delegate = delegate;
	}

	public byte[] getData() {
		return data;
	}

	/** Sends a GET, on a thread of its own when async; the listener is called on that thread. */
	public void start(boolean async) {
		if (!async) {
			run();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				Request.this.run();
			}
		}, "request").start();
	}

	private void run() {
		int code = -1;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			code = conn.getResponseCode();
			if (code == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				data = out.toByteArray();
			}
		} catch (Exception e) {
			Logger.w(e, "Failed request %s", url);
		}
		if (delegate != null) {
			if (data != null) {
				delegate.requestFinished(this);
			} else {
				delegate.requestFailed(this, code);
			}
		}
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

	public URL getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return String.valueOf(url);
	}
}
