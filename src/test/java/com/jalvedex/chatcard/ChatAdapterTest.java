package com.jalvedex.chatcard;

import static com.jalvedex.chat.Screens.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.Papaya;
import com.jalvedex.chat.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {
	@After
	public void tearDown() throws Exception {
		Screens.stop();
	}

	/**
	 * Month is 1-based here while Calendar's is 0-based. Time is 10:00 local and the result is in
	 * seconds. For example, time(2020, 3, 10) is 10 March 2020 at 10:00.
	 */
	private static long time(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day, 10, 0, 0);
		return c.getTimeInMillis() / 1000L;
	}

	/**
	 * Packet 806 adds Bob as the only friend. Bob's messages come in the order of the times given,
	 * and the self message is always the last row.
	 */
	private static ChatAdapter adapterOnBob(long... times) {
		SessionManager session = Screens.startSdk();
		feed(806, 1, 1, 1002, "Bob");
		UserCard bob = session.getFriends().get(0);
		for (long time : times) {
			bob.addChatMessage("hi", bob, 0, time);
		}
		bob.addSelfMessage("hello", 0);
		ChatAdapter adapter = new ChatAdapter(Robolectric.buildActivity(Activity.class).get());
		adapter.refreshWithCard(bob);
		return adapter;
	}

	private static String header(ChatAdapter adapter, int position) {
		TextView v = (TextView) adapter.getView(position, null, null).findViewById(R.id("month_day"));
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
	}

	private static int bubble(ChatAdapter adapter, int position) {
		View message = adapter.getView(position, null, null).findViewById(R.id("message"));
		return shadowOf(message.getBackground()).getCreatedFromResId();
	}

	@Test
	public void dateHeadersStartEachDayAndNameTheYearWhenItChanges() {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The second message is 60 s after the first, on the same day, so it gets no header. The
		// 2021 message names its year because the year changed, and the last two rows get the
		// relative names.
		ChatAdapter adapter = adapterOnBob(time(2020, 3, 10), time(2020, 3, 10) + 60, time(2021, 3, 11),
				yesterday.getTimeInMillis() / 1000L, System.currentTimeMillis() / 1000L);
		assertEquals("3-10", header(adapter, 0));
		assertNull(header(adapter, 1));
		assertEquals("3-11, 2021", header(adapter, 2));
		assertEquals("Yesterday", header(adapter, 3));
		assertEquals("Today", header(adapter, 4));
	}

	@Test
	public void bubbleColoursFallBackToTheFirstOutOfRange() {
		// Position 0 is Bob's message, which uses the "_r" drawables. Colour 3 picks pink, while
		// -1 and 8 are out of range and fall back to green. Position 1 is the self message.
		ChatAdapter adapter = adapterOnBob(0);
		ChatCard bob = Papaya.getSession().getFriends().get(0);
		bob.setColor(3);
		assertEquals(R.drawableID("chat_pink_r"), bubble(adapter, 0));
		bob.setColor(-1);
		assertEquals(R.drawableID("chat_green_r"), bubble(adapter, 0));
		bob.setColor(8);
		assertEquals(R.drawableID("chat_green_r"), bubble(adapter, 0));
		assertEquals(R.drawableID("chat_green_l"), bubble(adapter, 1));
	}

	@Test
	public void aRecycledPictureRowShowsTheReportLinkOnlyWhereReportsAreTaken() {
		ChatAdapter adapter = adapterOnBob();
		feed(806, 1, 1, 55, "Admin");
		Bitmap pic = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		UserCard bob = Papaya.getSession().getFriends().findByUserID(1002);
		UserCard admin = Papaya.getSession().getFriends().findByUserID(55);
		bob.addChatPicMessage(bob, pic, 7, "");
		admin.addChatPicMessage(admin, pic, 8, "");
		// Position 1 is Bob's picture, after the self message. The same row is then passed back as
		// the recycled view for the admin's picture, so the report link must be hidden again.
		View row = adapter.getView(1, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id("report")).getVisibility());
		adapter.refreshWithCard(admin);
		assertEquals(View.GONE, adapter.getView(0, row, null).findViewById(R.id("report")).getVisibility());
	}
}
