package com.jalvedex.chatcard;

import java.util.Vector;

/**
 * Takes the social server's packets of the commands it registered with the Sender; element 0 is
 * the command.
 */
public interface ServerResponseHandler {
	/**
	 * Sender calls it on the handler thread.
	 */
	void handleServerResponse(Vector<Object> packet);
}
