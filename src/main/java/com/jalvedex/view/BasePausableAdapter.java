package com.jalvedex.view;

import android.widget.BaseAdapter;

/**
 * A list adapter whose notifyDataSetChanged is dropped while paused; setPaused(false) refreshes once.
 */
public abstract class BasePausableAdapter extends BaseAdapter implements PausableAdapter {
	private boolean paused;

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		// The field is set first, or the notify below would be dropped.
		this.paused = paused;
		if (!paused) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		if (!paused) {
			super.notifyDataSetChanged();
		}
	}
}
