package com.jalvedex.chatcard;

/**
 * Callbacks for the chat connection coming up and going down.
 */
public interface ConnectionListener {
	void onConnectionEstablished();

	void onConnectionLost();
}
