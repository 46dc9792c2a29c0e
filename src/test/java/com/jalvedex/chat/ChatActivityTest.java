package com.jalvedex.chat;

import static com.jalvedex.chat.Screens.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.ChatCard;
import com.jalvedex.chatcard.R;
import com.jalvedex.chatcard.SessionManager;
import com.jalvedex.view.ActionsImageButton;
import com.jalvedex.view.EmoticonPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	private ChatActivity openChatWithBob(Object... packet) {
		SessionManager session = Screens.startSdk();
		feed(806, 1, 1, 1002, "Bob");
		feed(packet);
		session.startChat(1002, 0, 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static View row(ChatActivity chat, int position) {
		ListView list = Screens.find(chat.getWindow().getDecorView(), ListView.class);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, String id) {
		return ((TextView) row.findViewById(R.id(id))).getText().toString();
	}

	@Test
	public void showsSendsRefreshesLoadsHistoryAndCloses() {
		ChatActivity chat = openChatWithBob(3, 1002, "hello", 0, "1700000100", 2);
		ChatCard bob = chat.activeCard;
		assertEquals("hello", text(row(chat, 0), "message"));
		assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id("month_day")).getVisibility());

		chat.inputText.setText("hi Bob");
		clickButton(chat, "Send");
		assertEquals("hi Bob", text(row(chat, 1), "message"));
		assertEquals("", chat.inputText.getText().toString());

		feed(3, 1002, "again", 0, "1700000200", 2);
		assertEquals("again", text(row(chat, 2), "message"));
		assertEquals(0, bob.messages.getUnread());

		clickButton(chat, "Earlier messages");
		Screens.idle();
		assertEquals(View.VISIBLE, Screens.find(chat.getWindow().getDecorView(), ProgressBar.class).getVisibility());

		clickButton(chat, ":)");
		Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EmoticonPanelView.class).getChildAt(2).performClick();
		assertEquals(":D", chat.inputText.getText().toString());

		Screens.find(chat.getWindow().getDecorView(), ActionsImageButton.class).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Screens.idle();
		assertTrue(chat.isFinishing());
		assertEquals(0, Papaya.getSession().getChattings().size());
	}

	private static void clickButton(ChatActivity chat, String label) {
		View v = chat.getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<View>();
		v.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View b : found) {
			if (b instanceof Button) {
				b.performClick();
				Screens.idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	@Test
	public void reportingAFriendsPictureSends805AndRemovesIt() {
		Bitmap pic = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		pic.compress(Bitmap.CompressFormat.PNG, 100, png);
		ChatActivity chat = openChatWithBob(3, 1002, "look", 0, "1700000050", 2, png.toByteArray(), 77);
		View row = row(chat, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id("report")).getVisibility());

		row.findViewById(R.id("text_report")).performClick();
		AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
		Screens.find(report.getWindow().getDecorView(), EditText.class).setText("spam");
		report.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();

		assertEquals(0, chat.activeCard.messages.size());
		assertEquals("Thank you, the picture is reported.", ShadowToast.getTextOfLatestToast());
	}
}
