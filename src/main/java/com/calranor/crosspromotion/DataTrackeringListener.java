package com.calranor.crosspromotion;

import java.util.Map;

// Receives the cross-promotion events (shown, closed, continued to URL) for the game's analytics
public interface DataTrackeringListener {
	void onLogEvent(String eventId);

	void onLogEvent(String eventId, Map<String, String> params);
}
