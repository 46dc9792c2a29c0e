package com.jalvedex.social;

import org.json.JSONObject;

/**
 * A query of the game to the social server (sent by SocialQueryRequest): its payload, the delegate
 * that gets the reply, and whether it was cancelled.
 */
public class PPYSocialQuery {
	public interface QueryDelegate {
		void onQueryFailed(PPYSocialQuery query, String error);

		void onQueryResponse(PPYSocialQuery query, JSONObject response);
	}

	private final String payload;
	private final QueryDelegate delegate;
	/**
	 * This is volatile so a cancel from one thread is seen by the thread handling the query.
	 */
	private volatile boolean canceled;

	public PPYSocialQuery(String payload, QueryDelegate delegate) {
		this.payload = payload;
		this.delegate = delegate;
	}

	public String getPayloadString() {
		return payload;
	}

	public QueryDelegate getQueryDelegate() {
		return delegate;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * This only sets the flag, and nothing resets it; handlers must check isCanceled.
	 */
	public void cancel() {
		canceled = true;
	}
}
