package com.jalvedex.chatcard;

public interface DataStateListener {
	/**
	 * DataStateNotifier ignores the boolean this returns.
	 */
	boolean onDataStateChanged(DataStateSource source);
}
