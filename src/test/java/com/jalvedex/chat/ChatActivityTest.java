package com.jalvedex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.R;
import com.jalvedex.view.ActionsImageButton;
import com.jalvedex.view.EmoticonPanelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	@After
	public void tearDown() throws Exception {
		Screens.stop();
	}

	private static ChatActivity openChatWithBob() throws Exception {
		// Starting a chat with user 1002 starts ChatActivity through the application, and that
		// intent is then built here.
		Screens.loggedIn().startChat(1002, 0, 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static View row(ChatActivity chat, int position) {
		ListView list = Screens.find(chat.getWindow().getDecorView(), ListView.class);
		// Builds the row straight from the adapter, so no layout pass is needed.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, String id) {
		return ((TextView) row.findViewById(R.id(id))).getText().toString();
	}

	@Test
	public void showsSendsRefreshesLoadsHistoryAndCloses() throws Exception {
		final ChatActivity chat = openChatWithBob();
		assertEquals("hello", text(row(chat, 0), "message"));
		// The first row shows its date header.
		assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id("month_day")).getVisibility());

		chat.inputText.setText("hi Bob");
		clickButton(chat, "Send");
		// The sent line shows at once, as row 2, before the server answers.
		assertEquals("hi Bob", text(row(chat, 2), "message"));
		assertEquals("", chat.inputText.getText().toString());
		// The server's answer brings a fourth message; an open chat leaves nothing unread.
		Screens.await(() -> chat.activeCard.messages.size() == 4);
		assertEquals("again", text(row(chat, 3), "message"));
		assertEquals(0, chat.activeCard.messages.getUnread());
		// Only the packet's start is fixed, so it is matched by prefix.
		assertTrue(Screens.server.received.stream().anyMatch(p -> p.startsWith("[6, -1, 1002, hi Bob, ")));

		clickButton(chat, "Earlier messages");
		ProgressBar progress = Screens.find(chat.getWindow().getDecorView(), ProgressBar.class);
		// Earlier history lands at the top, and the progress bar hides once it has loaded.
		Screens.await(() -> chat.activeCard.messages.size() == 5 && progress.getVisibility() == View.GONE);
		assertEquals("old text", text(row(chat, 0), "message"));

		clickButton(chat, ":)");
		// The third emoticon inserts ":D".
		Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EmoticonPanelView.class).getChildAt(2).performClick();
		assertEquals(":D", chat.inputText.getText().toString());

		Screens.find(chat.getWindow().getDecorView(), ActionsImageButton.class).performClick();
		// The first action closes the chat and drops it from the session.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Screens.idle();
		assertTrue(chat.isFinishing());
		assertEquals(0, Papaya.getSession().getChattings().size());
	}

	private static void clickButton(ChatActivity chat, String label) {
		View v = chat.getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<View>();
		// Buttons are found by text, so their labels are part of the test.
		v.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View b : found) {
			// A label can also match a plain text view, so only a Button is clicked.
			if (b instanceof Button) {
				b.performClick();
				Screens.idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	@Test
	public void reportingAFriendsPictureSends805AndRemovesIt() throws Exception {
		ChatActivity chat = openChatWithBob();
		View row = row(chat, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id("report")).getVisibility());

		row.findViewById(R.id("text_report")).performClick();
		AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
		Screens.find(report.getWindow().getDecorView(), EditText.class).setText("spam");
		// In this dialog, the report is sent from the negative button.
		report.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();

		// The reported picture leaves the chat, and one message remains.
		assertEquals(1, chat.activeCard.messages.size());
		assertEquals("Thank you, the picture is reported.", ShadowToast.getTextOfLatestToast());
		// The report is sent in the background, so the test waits for the server to receive it.
		Screens.await(() -> Screens.server.received.contains("[805, 1, 77, spam]"));
	}
}
