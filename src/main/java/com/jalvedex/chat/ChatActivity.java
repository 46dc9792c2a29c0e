package com.jalvedex.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.CardRefreshListener;
import com.jalvedex.chatcard.ChatActionListener;
import com.jalvedex.chatcard.ChatAdapter;
import com.jalvedex.chatcard.ChatCard;
import com.jalvedex.chatcard.ChatRoom;
import com.jalvedex.chatcard.ChatUser;
import com.jalvedex.chatcard.ChattingListListener;
import com.jalvedex.chatcard.ChattingNowList;
import com.jalvedex.chatcard.Contact;
import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.EmoticonInputListener;
import com.jalvedex.chatcard.GroupCard;
import com.jalvedex.chatcard.UserCard;
import com.jalvedex.chatcard.PrivateChatActionListener;
import com.jalvedex.chatcard.SessionManager;
import com.jalvedex.view.Action;
import com.jalvedex.view.ActionsImageButton;
import com.jalvedex.view.EmoticonPanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen: the bar of open chats, the active card's messages, its actions, the emoticon
 * panel and the input. Extras: "active", the card's index in the session's chattings, and
 * "no_title". needRefresh asks it to reload its card when it comes back.
 */
public class ChatActivity extends Activity {
	public static boolean needRefresh;
	public ChatCard activeCard;
	public EditText inputText;
	private ChatAdapter adapter;
	private ListView listView;
	private TextView titleView;
	private LinearLayout chattingBar;
	private ActionsImageButton actionsButton;
	private ProgressBar historyProgress;
	private final CardRefreshListener cardListener = new CardRefreshListener(this);
	private final ChattingListListener chattingsListener = new ChattingListListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("no_title", false)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		HorizontalScrollView bar = new HorizontalScrollView(this);
		chattingBar = new LinearLayout(this);
		bar.addView(chattingBar);
		root.addView(bar);

		LinearLayout top = new LinearLayout(this);
		titleView = new TextView(this);
		top.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button history = new Button(this);
		history.setText(Papaya.getString("button_more"));
		history.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activeCard.getChatRecord();
			}
		});
		top.addView(history);
		actionsButton = new ActionsImageButton(this, Papaya.getString("view_menu"));
		actionsButton.setDelegate(new ChatActionListener(this));
		top.addView(actionsButton);
		root.addView(top);

		historyProgress = new ProgressBar(this);
		historyProgress.setVisibility(View.GONE);
		root.addView(historyProgress);
		listView = new ListView(this);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter = new ChatAdapter(this);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout input = new LinearLayout(this);
		Button emoticons = new Button(this);
		emoticons.setText(Papaya.getString("selemoticon"));
		emoticons.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(0);
			}
		});
		input.addView(emoticons);
		inputText = new EditText(this);
		input.addView(inputText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText(Papaya.getString("chat_send"));
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendText();
			}
		});
		input.addView(send);
		root.addView(input);
		setContentView(root);

		ChattingNowList chattings = Papaya.getSession().getChattings();
		chattings.registerMonitor(chattingsListener);
		int active = getIntent().getIntExtra("active", 0);
		if (active >= 0 && active < chattings.size()) {
			refreshWithCard(chattings.get(active), true);
		} else {
			finish();
		}
	}

	private void sendText() {
		String text = inputText.getText().toString();
		if (activeCard == null || LangUtil.isEmpty(text.trim())) {
			return;
		}
		long time = System.currentTimeMillis() / 1000L;
		activeCard.addSelfMessage(text, time);
		Papaya.getSession().sendChatMessage(activeCard, text, time);
		inputText.setText("");
		activeCard.fireDataStateChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.setPaused(false);
		if (needRefresh && activeCard != null) {
			needRefresh = false;
			refreshWithCard(activeCard, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.setPaused(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Papaya.getSession().getChattings().unregisterMonitor(chattingsListener);
		if (activeCard != null) {
			activeCard.unregisterMonitor(cardListener);
			activeCard.setChatActive(false);
			activeCard.setPb(null);
		}
	}

	/** Shows card (on the UI thread), making it the active one; toEnd scrolls to its last message. */
	public void refreshWithCard(final ChatCard card, final boolean toEnd) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (card != activeCard && activeCard != null) {
					activeCard.unregisterMonitor(cardListener);
					activeCard.setChatActive(false);
					activeCard.setPb(null);
				}
				activeCard = card;
				card.registerMonitor(cardListener);
				card.setChatActive(true);
				card.setPb(historyProgress);
				titleView.setText(card.getTitle());
				actionsButton.setActions(actionsFor(card));
				adapter.refreshWithCard(card);
				refreshChattingBar(Papaya.getSession().getChattings());
				if (toEnd) {
					listView.setSelection(adapter.getCount() - 1);
				}
			}
		});
	}

	/** Closes the active chat and shows the next open one, or leaves when none is left. */
	public void closeActiveChat() {
		runOnUiThread(new Runnable() {
			public void run() {
				ChatCard card = activeCard;
				ChattingNowList chattings = Papaya.getSession().getChattings();
				if (card != null) {
					card.unregisterMonitor(cardListener);
					card.setChatActive(false);
					card.setPb(null);
					chattings.remove(card);
				}
				activeCard = null;
				if (chattings.size() > 0) {
					refreshWithCard(chattings.get(0), true);
				} else {
					finish();
				}
				chattings.fireDataStateChanged();
				Papaya.getSession().fireDataStateChanged();
			}
		});
	}

	/** One button per open chat, with its unread count; tapping one makes it active. */
	public void refreshChattingBar(final ChattingNowList chattings) {
		runOnUiThread(new Runnable() {
			public void run() {
				chattingBar.removeAllViews();
				for (final ChatCard card : chattings.toList()) {
					Button b = new Button(ChatActivity.this);
					int unread = card.messages == null ? 0 : card.messages.getUnread();
					b.setText(unread > 0 ? card.getTitle() + " (" + unread + ")" : card.getTitle());
					b.setEnabled(card != activeCard);
					b.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							refreshWithCard(card, true);
						}
					});
					chattingBar.addView(b);
				}
			}
		});
	}

	private static Action action(List<Action> actions, int id, String label) {
		Action action = new Action(id, null, Papaya.getString(label));
		actions.add(action);
		return action;
	}

	/** The actions ChatActionListener handles for this kind of card. */
	private List<Action> actionsFor(ChatCard card) {
		List<Action> actions = new ArrayList<Action>();
		action(actions, 0, "close");
		if (card instanceof UserCard) {
			action(actions, 1, "action_visit_home");
			action(actions, 3, card.isBlocked() ? "chat_unblock" : "chat_block");
		} else if (card instanceof ChatRoom || card instanceof Contact) {
			if (card instanceof ChatRoom) {
				action(actions, 5, "action_chatroom_users");
			}
			action(actions, 7, "action_allow_private_chat");
			action(actions, 6, "action_disallow_private_chat");
		} else if (card instanceof GroupCard) {
			GroupCard group = (GroupCard) card;
			if (group.isAdmin) {
				action(actions, 9, "action_chatgroup_manage");
				action(actions, 8, "action_chatgroup_admin_leave");
			} else {
				action(actions, 10, "action_chatgroup_leave");
			}
			boolean blocked = (group.flags & 1) != 0;
			action(actions, blocked ? 12 : 11, blocked ? "action_chatgroup_unblock" : "action_chatgroup_block");
		}
		return actions;
	}

	/**
	 * 0 the emoticons, 2 the room's users with their actions, 3 and 4 leave the chat group (as member,
	 * as administrator), 5 block or unblock the user, 7 the user has blocked you.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final ChatCard card = activeCard;
		switch (id) {
		case 0:
			builder.setView(new EmoticonPanelView(this, new EmoticonInputListener(this)));
			break;
		case 2: {
			LinearLayout users = new LinearLayout(this);
			users.setOrientation(LinearLayout.VERTICAL);
			PrivateChatActionListener listener = new PrivateChatActionListener(this);
			for (ChatUser user : ((ChatRoom) card).users) {
				LinearLayout row = new LinearLayout(this);
				TextView name = new TextView(this);
				name.setText(user.nickname);
				row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				ActionsImageButton button = new ActionsImageButton(this, Papaya.getString("view_menu"));
				button.payload = user;
				List<Action> actions = new ArrayList<Action>();
				action(actions, 1, "action_visit_home");
				action(actions, 2, "action_private_chat");
				action(actions, 4, "action_kick");
				button.setActions(actions);
				button.setDelegate(listener);
				row.addView(button);
				users.addView(row);
			}
			builder.setTitle(card.getTitle()).setView(users);
			break;
		}
		case 3:
		case 4:
			builder.setMessage(Papaya.getString(id == 3 ? "alert_chatgroup_leave_confirm" : "alert_chatgroup_admin_leave_confirm"))
					.setPositiveButton(Papaya.getString("btn_leave"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Papaya.send(303, ((GroupCard) card).groupId);
						}
					}).setNegativeButton(Papaya.getString("btn_cancel"), null);
			break;
		case 5:
			builder.setMessage(LangUtil.format(Papaya.getString(card.isBlocked() ? "chat_unblock_sb" : "chat_block_sb"), card.getTitle()))
					.setPositiveButton(Papaya.getString("alert_button_ok"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Papaya.getSession().blockSB(card);
						}
					}).setNegativeButton(Papaya.getString("btn_cancel"), null);
			break;
		case 7:
			builder.setMessage(LangUtil.format(Papaya.getString("chat_blockme"), card.getTitle()))
					.setPositiveButton(Papaya.getString("alert_button_ok"), null);
			break;
		default:
			return null;
		}
		Dialog dialog = builder.create();
		// made again each time, as the card and its users change
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				removeDialog(id);
			}
		});
		return dialog;
	}
}
