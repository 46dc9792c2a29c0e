package com.jalvedex.analytics;

import android.content.Context;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.Logger;

/**
 * The install referrer report. No referrer service is part of the project: the report goes to the
 * log.
 */
public class PPYReferralReceiver {
	public static void sendReferrerReport(Context context) {
		Logger.i("referrer report: %s", PapayaConfigBase.packageName);
	}
}
