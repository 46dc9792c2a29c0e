package com.jalvedex.chatcard;

/**
 * Marks a session listener that is to be called on the handler thread.
 */
public interface HandlerThreadSessionListener {
}
