package com.jalvedex.chatcard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Delegates held weakly: get gives null for one that is gone.
 */
public final class DelegateList<T> {
	private final ArrayList<WeakReference<T>> items;

	public DelegateList(int capacity) {
		items = new ArrayList<WeakReference<T>>(capacity);
	}

	public synchronized int size() {
		return items.size();
	}

	/**
	 * Null once the delegate has been collected, so callers must check.
	 */
	public synchronized T get(int i) {
		return items.get(i).get();
	}

	public synchronized void add(T item) {
		items.add(new WeakReference<T>(item));
	}

	public synchronized void remove(T item) {
		// Walks backwards so a removal does not shift entries not yet visited; collected entries
		// are dropped as well.
		for (int i = items.size() - 1; i >= 0; i--) {
			T t = items.get(i).get();
			if (t == null || t == item) {
				items.remove(i);
			}
		}
	}
}
