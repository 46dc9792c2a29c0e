package com.calranor.crosspromotion;

import android.graphics.Point;
import android.view.View;

// Animates the info badge in and out; the game hands in its own
public interface CustomAnimator {
	void startAnimationForSource(AnimationSource source, View view, Point margin, int width, int height);

	void startReverseAnimationForSource(AnimationSource source, View view, Point margin, int width, int height);

	long getDuration();
}
