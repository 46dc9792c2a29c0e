import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsazo.loader.LoaderActivity;
import com.jalvedex.Papaya;
import com.jalvedex.base.EntryActivity;
import com.jalvedex.chat.FriendsActivity;
import com.jalvedex.chatcard.ConnectionManager;
import com.jalvedex.chatcard.SessionManager;

import org.calranor.freemium.POPClassic.Config;
import org.cocos2dx.lib.CrossPromotionUtility;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.FileServer;
import server.SocialServer;

/**
 * The start: runs the app from its launcher under Robolectric, with the download server stand-in serving
 * sample/download and the social server stand-in playing src/test/resources/social/session.script, answers the
 * dialogs as a user would and prints what each screen shows: the loader, the game start (its flags, the
 * cross-promotion, the social SDK's session), then the social entry and friends screens.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private String lastScreen = "";

	@Test
	public void start() throws Exception {
		// Both servers use fixed ports, so another process holding them clashes.
		FileServer download = new FileServer(new File("sample/download"), 18630);
		SocialServer social = new SocialServer(new File("src/test/resources/social/session.script"), 18670);
		// This gives the app's data volume 100000 blocks, all free and available, so storage
		// checks see room.
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir().getParentFile(), 100000, 100000, 100000);
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class, launch).setup().get();
			Intent game = null;
			// The loop allows up to 3000 rounds of about 10 ms, some 30 s. Each round runs the
			// main looper and taps the positive button of any open alert.
			for (int i = 0; i < 3000 && game == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				show("loader", loader);
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog instanceof AlertDialog && dialog.isShowing()) {
					AlertDialog alert = (AlertDialog) dialog;
					View yes = alert.getButton(AlertDialog.BUTTON_POSITIVE);
					System.out.println("[user] taps " + ((TextView) yes).getText());
					yes.performClick();
				}
				// This consumes the started intent, so it is read once per round.
				game = shadowOf(loader).getNextStartedActivity();
				Thread.sleep(10);
			}
			System.out.println("[download server] " + download.requests);
			if (game == null) {
				System.out.println("[start] the loader started no game activity");
				return;
			}
			System.out.println("[start] the loader starts " + game.getComponent().getClassName());
			// The game class comes from the intent, so the test follows whatever the loader
			// starts.
			Activity popClassic = Robolectric.buildActivity(
					Class.forName(game.getComponent().getClassName()).asSubclass(Activity.class), game).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("[game] isCompletePackage=" + Config.isCompletePackageAvailable()
					+ " isGoogleLauncher=" + Config.isGoogleLauncherBuild());
			show("game", popClassic);
			System.out.println("[game] cross-promotion created: " + (CrossPromotionUtility.sharedUtility() != null)
					+ ", social SDK initialized: " + Papaya.isInitialized());

			SessionManager session = Papaya.getSession();
			// It waits up to 2000 × 10 ms (20 s) for the connection, and login goes ahead either
			// way.
			for (int i = 0; i < 2000 && !ConnectionManager.getInstance().isConnected(); i++) {
				Thread.sleep(10);
			}
			session.login();
			// About 3 s of looper turns let the login's answers be handled.
			for (int i = 0; i < 300; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			System.out.println("[social] logged in: " + session.isLoggedIn() + ", server got " + social.received);
			show("social entry", Robolectric.buildActivity(EntryActivity.class).setup().get());
			show("friends", Robolectric.buildActivity(FriendsActivity.class).setup().get());
		} finally {
			Papaya.quit();
			social.stop();
			download.stop();
		}
	}

	/** Prints the texts of the visible views and of the dialog shown, when they change. */
	private void show(String name, Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			List<String> dialogTexts = new ArrayList<String>();
			collect(dialog.getWindow().getDecorView(), dialogTexts);
			texts.add("dialog " + dialogTexts);
		}
		String screen = "[" + name + "] " + texts;
		// Only changes are printed, since the loader loop calls this every round.
		if (!screen.equals(lastScreen)) {
			System.out.println(screen);
			lastScreen = screen;
		}
	}

	private static void collect(View view, List<String> texts) {
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
