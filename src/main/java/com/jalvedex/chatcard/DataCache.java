package com.jalvedex.chatcard;

import com.jalvedex.Papaya;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * The SDK's request queue: one thread of its own sends the queued Requests in turn (the downloads
 * the page converter asks for, the login requests, the queries), dropping the expired ones.
 */
public final class DataCache implements RequestQueue.RequestCache {
	private final LinkedList<Request> pending = new LinkedList<Request>();
	private Thread worker;

	public synchronized void insertRequests(List<Request> requests) {
		// The requests go ahead of everything already queued, in their own order.
		pending.addAll(0, requests);
		wake();
	}

	public synchronized void appendRequest(Request request) {
		pending.add(request);
		wake();
	}

	private void wake() {
		// Started on the first request. As a daemon it never keeps the process alive.
		if (worker == null) {
			worker = new Thread(new QueueRunner(), "papaya-requests");
			worker.setDaemon(true);
			worker.start();
		}
		// Wakes the worker if it waits in next(); every caller holds the lock, as notifyAll
		// requires.
		notifyAll();
	}

	private synchronized Request next() throws InterruptedException {
		// A loop, not an if: wait may return while the queue is still empty.
		while (pending.isEmpty()) {
			wait();
		}
		return pending.removeFirst();
	}

	/**
	 * Logs in to the social server's web API: with the session id it has (json_a), else with the
	 * device (json_login). A reply with status 1 gives the session id ("sid") and the chat login.
	 */
	public void tryLogin() {
		Object sid = ConnectionManager.getInstance().getSessionKey();
		Request login = sid == null ? new LoginRequest() : new LoginRequest(sid.toString());
		login.setDelegate(new LoginListener());
		login.start(true);
	}

	private final class QueueRunner implements Runnable {
		public void run() {
			try {
				while (true) {
					Request request = next();
					// Expiry is checked when the request reaches the front, not when it is queued.
					if (request.isExpired()) {
						Logger.i("dropped expired request %s", request);
					} else {
						request.run();
					}
				}
			} catch (InterruptedException e) {
				Logger.w("request queue stopped");
			}
		}
	}

	private static final class LoginListener implements Request.Listener {
		public void requestFinished(Request request) {
			JSONObject reply = NetUtils.parseJsonObject(LangUtil.utf8String(request.getData(), "{}"));
			String sid = NetUtils.getJsonString(reply, "sid");
			// Needs both status 1 and a sid; otherwise the stored session key stays as it was.
			if (NetUtils.getJsonInt(reply, "status", 0) != 1 || sid == null) {
				Logger.w("login refused: %s", NetUtils.getJsonString(reply, "error"));
				return;
			}
			ConnectionManager.getInstance().setSessionKey(sid);
			Papaya.getSession().login();
		}

		public void requestFailed(Request request, int statusCode) {
			Logger.w("login failed, status %d", statusCode);
		}
	}
}
