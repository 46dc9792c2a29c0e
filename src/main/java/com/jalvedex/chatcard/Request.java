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

	/** Told on the request's thread when the reply has come (HTTP 200) or the request failed. */
	public interface Listener {
		void requestFinished(Request request);

		void requestFailed(Request request, int statusCode);
	}

	public Request() {
	}

	public Request(String url, boolean requireSid) {
		this(NetUtils.createURL(url, null), requireSid);
	}

	public Request(URL url, boolean requireSid) {
		this.url = url;
		this.requireSid = requireSid;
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

	public void setUrl(String url) {
		this.url = NetUtils.createURL(url, null);
	}

	public void setDelegate(Listener delegate) {
		this.delegate = delegate;
	}

	public byte[] getData() {
		return data;
	}

	/** Sends the request, in the background when async, and tells the delegate (-1: no reply). */
	public void start(boolean async) {
		if (async) {
			new Thread(new Runnable() {
				public void run() {
					send();
				}
			}).start();
		} else {
			send();
		}
	}

	private void send() {
		int code = -1;
		try {
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			code = c.getResponseCode();
			if (code == 200) {
				InputStream in = c.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				data = out.toByteArray();
			}
		} catch (Exception e) {
			Logger.w(e, "request failed: %s", url);
		}
		if (delegate != null) {
			if (data != null) {
				delegate.requestFinished(this);
			} else {
				delegate.requestFailed(this, code);
			}
		}
	}

	public URL getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return String.valueOf(url);
	}
}
