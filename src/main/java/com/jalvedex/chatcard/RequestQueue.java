package com.jalvedex.chatcard;

import java.util.List;

/**
 * Holds the queue's interfaces only and keeps no state.
 */
public final class RequestQueue {
	/** A queue that takes requests in a batch, run before those already waiting. */
	public interface RequestCache {
		void insertRequests(List<Request> requests);
	}
}
