package unnamed;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/** The ad SDK's run-time state, set by AppFloodManager.init and cleared by destroy. */
final class SdkState {
	static Context context;
	static Timer timer;
	static Handler handler;
	static WeakReference<Thread> initThread;
	static TaskQueue taskQueue;
	static PreferenceCache preferences;
	static String appId;
	static VirtualIdReceiver virtualIdReceiver;

	/** Runs task on the SDK timer after delayMs; nothing once the SDK is destroyed. */
	static void schedule(TimerTask task, long delayMs) {
		// The timer is read once, so the null check and the call see the same one.
		Timer t = timer;
		if (t != null)
			t.schedule(task, delayMs);
	}
}
