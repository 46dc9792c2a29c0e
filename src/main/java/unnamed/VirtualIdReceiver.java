package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Registered by AppFloodManager.init for the virtual id that partner apps return; logs what it was sent. */
final class VirtualIdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras may be null, and the concatenation then prints "null".
		Util.logInfo("received " + intent.getAction() + " " + intent.getExtras());
	}
}
