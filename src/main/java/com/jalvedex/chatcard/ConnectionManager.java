package com.jalvedex.chatcard;

/**
 * The state of the connection to the social server, as the Sender finds it.
 */
public final class ConnectionManager {
	private static final ConnectionManager instance = new ConnectionManager();
	private volatile boolean connected;
	private Object sessionKey;

	public static ConnectionManager getInstance() {
		return instance;
	}

	public boolean isConnected() {
		return connected;
	}

	void setConnected(boolean connected) {
		this.connected = connected;
	}

	/** The key of the signed-in web session that the chat login passes on; null without one. */
	public Object getSessionKey() {
		return sessionKey;
	}

	public void clear() {
		connected = false;
		sessionKey = null;
	}
}
