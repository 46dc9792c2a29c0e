package com.jalvedex.chatcard;

/**
 * Something whose data changes are reported to DataStateListeners.
 */
public interface DataStateSource {
}
