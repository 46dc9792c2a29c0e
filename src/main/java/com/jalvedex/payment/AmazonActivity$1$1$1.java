package com.jalvedex.payment;

import android.content.DialogInterface;

final class AmazonActivity$1$1$1 implements DialogInterface.OnClickListener {
	private AmazonActivity$1$1 parent;
	AmazonActivity$1$1$1(AmazonActivity$1$1 parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.parent.this$1.activity.finish();
		
	  }
}
