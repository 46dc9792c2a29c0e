/*
 * Shows a report dialog built on WebMultipleInputView, whose negative button, labelled "done",
 * sends the report. setData supplies the report flag, the picture id and the message list. If it
 * is never called, the defaults are true, 0 and a null list. On that button, the picture is
 * removed from the list when the list is a UserCard, a toast is shown, and request 805 is sent.
 */
package com.jalvedex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.ChatCard;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.UserCard;

public class ReportMultipleInputView extends WebMultipleInputView {
	private ChatCard messageList;
	private boolean isReport = true;
	private int id = 0;
	public ReportMultipleInputView(Context context) {
		super(context);
		setButton(DialogInterface.BUTTON_NEGATIVE,Papaya.getString("done"), this);
		setTitle(Papaya.getString("chat_report"));
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			Logger.w("click button send 805 report %s id = %d", isReport , id);
			// The reported picture is removed from the list only when the list is a UserCard;
			// the request is sent either way.
			if(messageList instanceof UserCard){
				messageList.removeMessageByPicId(id);
				messageList.fireDataStateChanged();
			}
			DisplayUtil.showToast(Papaya.getString("chat_toast_report"),Toast.LENGTH_SHORT);
			// The flag is sent as 1 or 0, followed by the picture id and the text typed into
			// inputView.
			Papaya.send(805, isReport ? 1 : 0, id, inputView.getText().toString());
		}
	}

	public void setData(boolean isReport, int id , ChatCard messageList) {
		this.isReport = isReport;
		this.id = id;
		this.messageList = messageList;
	}
	
}
