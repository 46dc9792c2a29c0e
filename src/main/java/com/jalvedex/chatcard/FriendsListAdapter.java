/*
 * Feeds an expandable list with the session's card lists as groups and their cards as children,
 * keeping only lists whose section header is visible. The adapter registers with the session, and
 * each data change rebuilds visibleCardLists and redraws unless it is paused. Resuming triggers
 * one catch-up refresh. Tapping a card starts a chat through startChat, after a rules dialog for
 * chat rooms whose rules are not yet accepted, while header action buttons go to
 * ActionClickListener. Every group and child position is an index into visibleCardLists, not into
 * the session's full list.
 */
package com.jalvedex.chatcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.Papaya;
import com.jalvedex.chat.ChatActivity;
import com.jalvedex.view.Action;
import com.jalvedex.view.CustomDialog;
import com.jalvedex.view.PausableAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FriendsListAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnChildClickListener, DataStateListener, PausableAdapter {
	/**
	 * While true, change notifications are dropped, so the visible lists and the list view stay as
	 * they are until setPaused(false).
	 */
	private boolean paused;
	/**
	 * Package-visible so that ActionClickListener can use it as the context for links and dialogs.
	 */
	Activity activity;
	private LayoutInflater inflater;
	/**
	 * Filtered snapshot of the session's card lists. Every group position the list view passes in
	 * indexes this list.
	 */
	private List<CardList> visibleCardLists = new ArrayList<CardList>();
	/**
	 * One shared listener serves every action button and tells them apart by the Action in each
	 * view's tag.
	 */
	private View.OnClickListener actionClickListener = new ActionClickListener(this);

	public FriendsListAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// The visible lists are filled before the list view asks for counts. Registering
		// afterwards routes later session changes to onDataStateChanged.
		refreshVisibleCardLists();
		Papaya.getSession().registerMonitor(this);
	}

	/**
	 * Rebuilds in place from the session's current order, so hiding or showing one list shifts
	 * later group positions. For example, if the second of three lists hides its header, the third
	 * becomes group 1.
	 */
	private void refreshVisibleCardLists() {
		List<CardList> all = Papaya.getSession().getCardLists();
		visibleCardLists.clear();
		for (int i = 0; i < all.size(); i++) {
			CardList list = all.get(i);
			if (list.sectionHeaderVisible())
				visibleCardLists.add(list);
		}
	}

	/**
	 * Adds the tapped card to the session's chattings and opens ChatActivity on it. Taps on cards
	 * in the contacts list do nothing.
	 */
	private void startChat(int groupPosition, int childPosition) {
		final SessionManager sm = Papaya.getSession();

		CardList list = visibleCardLists.get(groupPosition);
		if (list == sm.getContacts())
			return;

		ChatCard fc = list.get(childPosition);
		sm.getChattings().add(fc);

		Intent intent = new Intent(activity, ChatActivity.class);
		// The "active" index is read back from chattings after the add instead of being assumed to
		// be the last position.
		intent.putExtra("active", sm.getChattings().indexOf(fc));
		intent.putExtra("no_title", true);
		// Both the chattings list and the session fire change events before the chat activity
		// starts.
		sm.getChattings().fireDataStateChanged();
		sm.fireDataStateChanged();
		ActivityTracker.startActivity(activity, intent); 
	}

	// childs
	public Object getChild(int groupPosition, int childPosition) {
		return visibleCardLists.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are just positions, which matches hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FriendChildHolder holder;
		// For row recycling, a new row stores its holder as the view tag and a reused row gets the
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layoutID("friends_child"), null);
			holder = new FriendChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FriendChildHolder) convertView.getTag();
		}

		ChatCard fc = visibleCardLists.get(groupPosition).get(childPosition);
		holder.imageView.refreshWithCard(fc);
		holder.titleView.setText(fc.getTitle());
		holder.subtitleView.setText(fc.getSubtitle());
		holder.timeView.setText(fc.getTimeLabel());
		// The badge shows the unread count only when the card has messages and at least one is
		// unread. Otherwise it is cleared, because a recycled row may still carry an old count.
		if (fc.messages != null && fc.messages.getUnread() > 0)
			holder.badgeView.setBadgeValue(String.valueOf(fc.messages
					.getUnread()));
		else
			holder.badgeView.setBadgeValue(null);
		
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return visibleCardLists.get(groupPosition).size();
	}

	// group
	public Object getGroup(int groupPosition) {
		return visibleCardLists.get(groupPosition);
	}

	public int getGroupCount() {
		return visibleCardLists.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FriendGroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layoutID("friends_group"), null);
			holder = new FriendGroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FriendGroupHolder) convertView.getTag();
		}

		CardList list = visibleCardLists.get(groupPosition);
		holder.iconView.setImageDrawable(list.getIcon());
		holder.labelView.setText(list.getLabel());
		// Passes the expanded state to the indicator so its drawable can switch; an empty state
		// array gives the collapsed look.
		holder.indicatorView.setImageState(
				isExpanded ? new int[] { android.R.attr.state_expanded }
						: new int[] {}, false);

		// Action buttons are rebuilt from scratch on every bind of an expanded header, because the
		// row may be recycled from another group. Collapsed headers only hide the container.
		if (isExpanded) {
			holder.actionsLayout.setVisibility(View.VISIBLE);
			holder.actionsLayout.removeAllViews();
			List<Action> actions = list.getActions();
			if (actions != null) {
				for (int i = 0; i < actions.size(); i++) {
					Action action = actions.get(i);

					TextView v = new TextView(activity);
					v.setTag(action);
					v.setText(action.label);
					v.setOnClickListener(actionClickListener);
					v.setEnabled(action.enabled);
					// Kept non-focusable so that the group row itself still receives list clicks.
					v.setFocusable(false);
					v.setBackgroundDrawable(Papaya.getDrawable("gray_button_bgs"));
					v.setTextColor(Color.BLACK);
					v.setGravity(Gravity.CENTER_VERTICAL);
					v.setPadding(DisplayUtil.rp(3), DisplayUtil.rp(0), DisplayUtil.rp(3), DisplayUtil.rp(0));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.rightMargin = DisplayUtil.rp(4);					
					holder.actionsLayout.addView(v, lp);
				}
			}
		} else {
			holder.actionsLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			final int groupPosition, final int childPosition, long id) {

		final ChatCard selectedCard = visibleCardLists.get(groupPosition).get(childPosition);
		final SessionManager sessionManager = Papaya.getSession();

		// A chat room with a topic, state 0 and rules not yet accepted must have its topic
		// accepted as rules first. Any other card starts the chat at once.
		if (selectedCard instanceof ChatRoom) {
			final ChatRoom chatRoom = (ChatRoom) selectedCard;

			if (chatRoom.topic != null && chatRoom.state == 0
					&& !sessionManager.getAcceptedChatRoomRules().contains(chatRoom.roomId)) {
				new CustomDialog.Builder(activity)
						.setTitle(Papaya.getString("accept_roomrule"))
						.setMessage(chatRoom.topic)
						.setPositiveButton(Papaya.getString("accept"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Positions are looked up again on acceptance, because the
										// visible lists may have been rebuilt while the dialog was
										// open and the old positions could point at another card.
										int newGroupPosition = visibleCardLists.indexOf(sessionManager.getChatRooms());
										int newChildPosition = sessionManager.getChatRooms().indexOf(chatRoom);
										// Recording the room id before starting makes later taps
										// on this room skip the dialog.
										sessionManager.getAcceptedChatRoomRules().add(chatRoom.roomId);
										startChat(newGroupPosition, newChildPosition);
									}
								})
						.setNegativeButton(Papaya.getString("btn_cancel"), null)
						.show();
				// Returns true to mark the click as handled, even though the chat starts only
				// after acceptance.
				return true;
			}
		}
		
		startChat(groupPosition, childPosition);
		return true;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Resuming refreshes right away to catch up on changes dropped while paused.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused)
			this.notifyDataSetChanged();
	}

	/**
	 * Any session change, whatever its source, triggers a full refresh.
	 */
	public boolean onDataStateChanged(DataStateSource source) {
		notifyDataSetChanged();
		return false;
	}

	/**
	 * Overridden so that every refresh, whether from the session or from an outside caller, first
	 * rebuilds visibleCardLists. While paused, neither step happens.
	 */
	public void notifyDataSetChanged() {
		if (!paused) {
			refreshVisibleCardLists();
			super.notifyDataSetChanged();
		}
	}
}
