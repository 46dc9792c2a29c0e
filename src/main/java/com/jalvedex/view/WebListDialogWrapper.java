package com.jalvedex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvedex.chatcard.ViewContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A list dialog that a social web page asks for with its parameters {"title", "items": [text, ...],
 * "callback"}: choosing an item closes it and calls the page's callback with the item's index.
 */
public class WebListDialogWrapper {
	private final Dialog dialog;

	public WebListDialogWrapper(final Dialog dialog, final ViewContainer container, JSONObject params) {
		this.dialog = dialog;
		// Null params act as empty: no items, an empty title and an empty callback name.
		final JSONObject p = params == null ? new JSONObject() : params;
		ArrayList<String> items = new ArrayList<String>();
		JSONArray array = p.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++) {
			// An item's position in this list is the index sent back to the page.
			items.add(array.optString(i));
		}
		ListView list = new ListView(dialog.getContext());
		list.setAdapter(new ArrayAdapter<String>(dialog.getContext(),
				android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the callback, so the page's reaction runs with
				// the dialog gone.
				dialog.dismiss();
				// e.g. callback "pick" and the third item give pick(2).
				container.callJSFunc("%s(%d)", p.optString("callback"), position);
			}
		});
		// dialog must be an AlertDialog, or the cast below throws.
		dialog.setTitle(p.optString("title"));
		((AlertDialog) dialog).setView(list);
	}

	public Dialog getDialog() {
		return dialog;
	}
}
