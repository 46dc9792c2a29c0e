package com.jalvedex.chatcard;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners that the owner's data changed.
 */
public final class DataStateNotifier {
	private final DataStateSource owner;
	/**
	 * Copy-on-write, so listeners may unregister while they are being notified.
	 */
	private final CopyOnWriteArrayList<DataStateListener> listeners = new CopyOnWriteArrayList<DataStateListener>();

	public DataStateNotifier(DataStateSource owner) {
		this.owner = owner;
	}

	public void fireDataStateChanged() {
		for (DataStateListener listener : listeners) {
			try {
				listener.onDataStateChanged(owner);
			} catch (Exception e) {
				Logger.e(e, "Failed to notify %s", listener);
			}
		}
	}

	public void registerMonitor(DataStateListener listener) {
		// Registering twice still notifies only once.
		listeners.addIfAbsent(listener);
	}

	public void unregisterMonitor(DataStateListener listener) {
		listeners.remove(listener);
	}
}
