package com.jalvedex.chatcard;

import android.graphics.Bitmap;

import java.util.Calendar;

/**
 * One line of a chat. type: 1 system, 2 self, 3 chat, 4 admin; subType 1 marks a photo still
 * being sent. time is in seconds.
 */
public final class ChatMessage {
	public int type;
	public ChatCard sender;
	public CharSequence content;
	public int role;
	public long time;
	public int subType;
	private Bitmap bitmap;
	private int picId;
	private String url;

	public ChatMessage(int type, ChatCard sender, CharSequence content, int role, long time, int subType) {
		this.type = type;
		this.sender = sender;
		this.content = content;
		this.role = role;
		this.time = time;
		this.subType = subType;
	}

	public ChatMessage(int type, ChatCard sender, CharSequence content, Bitmap pic, int picId) {
		// time is in seconds: 5123 ms since the epoch is stored as 5. Role and subType are 0, so
		// the message is no pending photo.
		this(type, sender, content, 0, System.currentTimeMillis() / 1000L, 0);
		this.bitmap = pic;
		this.picId = picId;
	}

	private Calendar calendar() {
		Calendar c = Calendar.getInstance();
		// Back from seconds to millis: time 5 gives 5000 ms. Calendar.getInstance uses the
		// device's default time zone, so the fields follow it.
		c.setTimeInMillis(time * 1000L);
		return c;
	}

	public int getYear() {
		return calendar().get(Calendar.YEAR);
	}

	/** 1 to 12. */
	public int getMonth() {
		// Calendar counts months from 0, so January (0) comes back as 1.
		return calendar().get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendar().get(Calendar.DAY_OF_MONTH);
	}

	public String getMonth_day() {
		// Has no zero padding: March 7 gives "3-7".
		return getMonth() + "-" + getDay();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getPicId() {
		return picId;
	}

	/** The server's thumbnail for a photo that was being sent. */
	public void setImage(Bitmap bitmap, int picId) {
		this.bitmap = bitmap;
		this.picId = picId;
		// subType 0 clears the mark of a photo still being sent.
		this.subType = 0;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return content == null ? "" : content.toString();
	}
}
