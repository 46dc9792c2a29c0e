/*
 * Base class that creates its DataStateNotifier on the first registerMonitor call; before that,
 * firing changes and unregistering do nothing.
 */
package com.jalvedex.chatcard;

public abstract class MonitorHost implements DataStateSource {
    private DataStateNotifier monitors;
    public void fireDataStateChanged() {
        if (monitors != null) {
            monitors.fireDataStateChanged();
        }
    }

    public void registerMonitor(DataStateListener listener) {
        if (monitors == null) {
            monitors = new DataStateNotifier(this);
        }
        monitors.registerMonitor(listener);
    }

    public void unregisterMonitor(DataStateListener listener) {
        if (monitors != null) {
            monitors.unregisterMonitor(listener);
        }
    }
}
