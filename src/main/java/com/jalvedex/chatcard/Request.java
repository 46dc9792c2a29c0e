package com.jalvedex.chatcard;

import java.io.File;
import java.net.URL;

/**
 * A request to the social server's HTTP API (issue 8 completes it: sending and the listener).
 */
public class Request {
	protected URL url;
	protected boolean requireSid;
	protected int connectionType;
	protected File saveFile;

	public Request() {
	}

	/** flag: its use comes with issue 8. */
	public Request(URL url, boolean flag) {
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

	public URL getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return String.valueOf(url);
	}
}
