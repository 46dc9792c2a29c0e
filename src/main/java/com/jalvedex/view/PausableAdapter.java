package com.jalvedex.view;

/**
 * An adapter that drops its refreshes while paused (its screen is not in front) and catches up once
 * when it is resumed.
 */
public interface PausableAdapter {
	boolean isPaused();

	/**
	 * Setting false should refresh once to catch up.
	 */
	void setPaused(boolean paused);
}
