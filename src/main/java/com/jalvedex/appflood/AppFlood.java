package com.jalvedex.appflood;

import org.json.JSONObject;

/** The ad SDK's delegate types: the game implements them and hands them to the SDK (unnamed.AppFloodManager and its tasks). */
public final class AppFlood {

	/** Gets the reply of a request: {"success": bool, "point": int} or {"success": bool, "data": [...]}. */
	public interface AFRequestDelegate {
		void onFinish(JSONObject result);
	}

	/** Gets the ad events that AppFloodManager.notifyEvent delivers. */
	public interface AFEventDelegate {
		void onClick(JSONObject data);

		void onClose(JSONObject data);
	}
}
