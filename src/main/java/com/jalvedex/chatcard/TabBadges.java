package com.jalvedex.chatcard;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The badge values of the entry screen's tabs, by tab name ("friends", ...).
 */
public final class TabBadges extends ConcurrentHashMap<String, String> {
}
