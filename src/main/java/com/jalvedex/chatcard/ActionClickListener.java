/*
 * Handles taps on the action buttons that FriendsListAdapter puts in expanded group headers. It
 * reads the Action stored as the tapped view's tag and dispatches on its id. Ids 0 and 1 open
 * fixed links, and ids 2, 3 and 5 act on the IMGroup carried in the action's data. Id 4 does
 * nothing.
 */
package com.jalvedex.chatcard;

import android.content.DialogInterface;
import android.view.View;

import com.jalvedex.Papaya;
import com.jalvedex.view.Action;
import com.jalvedex.view.CustomDialog;

final class ActionClickListener implements View.OnClickListener {

	private FriendsListAdapter adapter;

	ActionClickListener(FriendsListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Action action = (Action) v.getTag();
		switch (action.id) {
		case 0:
			ActivityTracker.openPRIALink(adapter.activity, "static_newchatgroup");
			break;
		case 1:
			ActivityTracker.openPRIALink(adapter.activity, "static_searchchatgroup");
			break;
		case 2: {
			IMGroup group = (IMGroup) action.data;
			// Setting state 2 replaces the group's actions with a single disabled one before the
			// sign-in request goes out, and the session event makes the list redraw.
			group.setImState(2);
			Papaya.send(4, group.faceId, group.name, group.token);
			Papaya.getSession().fireDataStateChanged();
			break;
		}
		case 3: {
			IMGroup group = (IMGroup) action.data;
			Papaya.send(5, group.sessionId);
			Papaya.getSession().closeIM(group);
			break;
		}
		// Id 4 is the disabled signing-in action that IMGroup creates in state 2, so a click needs
		// no handling.
		case 4:
			break;
		case 5: {
			final IMGroup group = (IMGroup) action.data;
			if (group != null) {
				// Deletion waits for confirmation. Then the group is closed and removed from the
				// session's IM list, the remaining list is written to "papayaim1", and the card
				// lists are rebuilt before listeners are notified.
				new CustomDialog.Builder(adapter.activity)
						.setMessage(Papaya.getString("im_delete_confirm"))
						.setPositiveButton(Papaya.getString("delete"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Papaya.getSession().closeIM(group);
										Papaya.getSession().getIms().remove(group);
										Papaya.getSession().getIms().saveToFile("papayaim1");
										Papaya.getSession().refreshCardLists();
										Papaya.getSession().fireDataStateChanged();
									}
								})
						.setNegativeButton(Papaya.getString("btn_cancel"), null)
						.show();
			}
			break;
		}
		default:
			Logger.e("unknown action id: " + action.id);
			break;
		}
	}
}
