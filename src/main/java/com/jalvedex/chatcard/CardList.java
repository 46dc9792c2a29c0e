/*
 * Thread-safe ordered collection of chat cards, built on MonitorHost so the list itself can notify
 * listeners. Methods that read or change cards synchronize on the instance. The name, icon,
 * actions and header flag are plain fields without locking. Cards can be appended, pushed to the
 * front, or placed in compareTo order, and toList hands out a copy for iteration outside the lock.
 */
package com.jalvedex.chatcard;

import android.graphics.drawable.Drawable;

import com.jalvedex.view.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存储列表的实体
 * 保持线程安全
 *
 */
public class CardList<T extends ChatCard> extends MonitorHost implements Serializable {
    /**
     * add and insert keep duplicates out through equals-based contains; insertSort needs this list
     * to already be sorted by ChatCard.compareTo.
     */
    protected ArrayList<T> cards = new ArrayList<T>();
    protected List<Action> actions;
    /**
     * Transient, so the icon is not serialized and must be set again after the list is restored.
     */
    private transient Drawable icon;
    private String name = "";
    private boolean reserveGroupHeader = true;

    public CardList() {
    }


    public synchronized boolean add(T card) {
        if (cards.contains(card)) {
            return false;
        }
        cards.add(card);
        return true;
    }

    public synchronized void clear() {
        cards.clear();
    }

    public synchronized boolean contains(T card) {
        return cards.contains(card);
    }

    /**
     * Each card is notified in its own try, so one failing listener does not stop the rest; the
     * list's own listeners are told last.
     */
    public synchronized void fireAllDataStateChanged() {
        for (int i = 0; i < cards.size(); i++) {
            T item = cards.get(i);
            try {
                item.fireDataStateChanged();
            } catch (Exception e) {
                Logger.e(e, "Failed to relay state changed");
            }
        }

        fireDataStateChanged();
    }

    public synchronized T get(int i) {
        return cards.get(i);
    }

    public List<Action> getActions() {
        return actions;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        // Gives the name followed by the current card count, for example a list named Friends with
        // 3 cards yields "Friends (3)".
        return LangUtil.format("%s (%d)", getName(), size());
    }


    public String getName() {
        return name;
    }

    public synchronized int indexOf(T card) {
        return cards.indexOf(card);
    }

    public synchronized boolean insert(T card) {
        if (!cards.contains(card)) {
            cards.add(0, card);
            return true;
        }
        return false;
    }

    public synchronized void insertSort(T card) {
        // binarySearch returns -(insertion point) - 1 when the card is absent, so idx -3 puts the
        // card at index 2; a non-negative idx means an equal card already exists and nothing is
        // added.
        int idx = Collections.binarySearch(cards, card);
        if (idx < 0) {
            cards.add(-idx - 1, card);
        }
    }

    public boolean isReserveGroupHeader() {
        return reserveGroupHeader;
    }

    public synchronized T remove(int i) {
        return cards.remove(i);
    }

    public synchronized boolean remove(T card) {
        return cards.remove(card);
    }

    public synchronized int size() {
        return cards.size();
    }

    public synchronized boolean sectionHeaderVisible() {
        // An empty list still shows its header unless reserveGroupHeader was turned off.
        return cards.size() > 0 || reserveGroupHeader;
    }

    public synchronized void setCardStates(int state) {
        for (int i = 0; i < cards.size(); i++) {
            T item = cards.get(i);
            item.setState(state);
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReserveGroupHeader(boolean reserveGroupHeader) {
        this.reserveGroupHeader = reserveGroupHeader;
    }

    public synchronized void sort() {
        Collections.sort(cards);
    }

    public synchronized ArrayList<T> toList() {
        // Returns a snapshot copy, so callers can iterate without holding the lock and without
        // seeing later changes.
        return new ArrayList<T>(cards);
    }
}
