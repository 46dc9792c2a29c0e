package com.jalvedex.view;

/**
 * An action offered on a card list or a card: its id, icon, label and the data it acts on.
 */
public class Action<T> {
	public int id;
	public Object icon;
	public CharSequence label;
	public T data;
	/**
	 * New actions start enabled; the caller sets data after construction.
	 */
	public boolean enabled = true;

	public Action(int id, Object icon, CharSequence label) {
		this.id = id;
		this.icon = icon;
		this.label = label;
	}
}
