package com.jalvedex.chatcard;

import android.graphics.drawable.Drawable;

import com.jalvedex.Papaya;

import java.util.HashMap;

/**
 * The user card. Its attributes are the map that the stored contact list keeps: 0 the image
 * URL, 1 the display name, 2 the user id.
 */
public class UserCard extends ChatCard {
	/**
	 * The same map the caller passed in, not copied, so setUserID also changes that map.
	 */
	private final HashMap<Integer, Object> attribs;
	private int contactId;
	private String miniblog;
	private long miniblogTime;

	public UserCard(HashMap<Integer, Object> attribs) {
		// Null gives an empty map, so getName and getImageUrl read missing keys.
		this.attribs = attribs == null ? new HashMap<Integer, Object>() : attribs;
	}

	public final Object getUI() {
		return attribs;
	}

	public final int getUserID() {
		return LangUtil.intValue(attribs.get(2));
	}

	public final void setUserID(int userId) {
		attribs.put(2, Integer.valueOf(userId));
	}

	public final int getContactID() {
		return contactId;
	}

	public final void setContactID(int contactId) {
		this.contactId = contactId;
	}

	public final String getName() {
		return LangUtil.stringValue(attribs.get(1));
	}

	public final void updateOnline(boolean online) {
		// 1 online, 0 offline. isGrayScaled draws offline cards gray.
		state = online ? 1 : 0;
	}

	public final void setMiniblog(String miniblog) {
		this.miniblog = miniblog;
	}

	public final void setMiniblogTime(long time) {
		this.miniblogTime = time;
	}

	@Override
	public CharSequence getSubtitle() {
		return miniblog;
	}

	@Override
	public String getImageUrl() {
		return LangUtil.stringValue(attribs.get(0));
	}

	@Override
	public Drawable getDefaultDrawable() {
		return Papaya.getBitmapDrawable("avatar_unknown");
	}

	/** The miniblog's time as a date, or null without a miniblog. */
	@Override
	public String getTimeLabel() {
		// miniblogTime is in seconds: 86400 becomes 86,400,000 ms, one day after the epoch,
		// formatted in the device's time zone.
		return miniblog == null ? null
				: android.text.format.DateFormat.format("yyyy-MM-dd", miniblogTime * 1000L).toString();
	}

	@Override
	public String getTitle() {
		return getName();
	}

	@Override
	public boolean isGrayScaled() {
		return state == 0;
	}

	@Override
	public String toString() {
		return getUserID() + ":" + getName();
	}
}
