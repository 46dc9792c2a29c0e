package com.jalvedex.chatcard;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's request queue: the downloads the page converter asks for wait here.
 */
public final class DataCache implements RequestQueue.RequestCache {
	private final ArrayList<Request> pending = new ArrayList<Request>();

	public synchronized void insertRequests(List<Request> requests) {
		pending.addAll(0, requests);
	}
}
