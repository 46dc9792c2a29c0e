package com.jalvedex;

/**
 * Marker for the classes that a shrinker must keep under their names (they are looked up by name).
 */
public interface PPYKeepClass {
}
