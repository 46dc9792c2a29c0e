package com.calranor.crosspromotion;

// The view owner that a CustomAnimator animates (the info badge)
public interface AnimationSource {
	void animationDidFinishReversed(boolean reversed);

	int getAlignment();
}
