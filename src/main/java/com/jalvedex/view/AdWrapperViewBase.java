/*
 * Holds public ad type and show mode fields beside placement, layout and removal methods with
 * empty bodies.
 */
package com.jalvedex.view;

import android.widget.AbsoluteLayout;

import com.jalvedex.chatcard.ViewContainer;

public class AdWrapperViewBase {
	public int adType;
	public int showMode;
	public void removeFromSuperView() {}

	public void setParams(AbsoluteLayout.LayoutParams params) {
	}

	public void addToView(ViewContainer container) {
	}

}
