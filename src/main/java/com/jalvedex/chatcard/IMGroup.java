/*
 * Represents one IM account's contact list, tracking which users were online when added and
 * exposing actions that match its sign-in state. add and both remove overloads keep onlineUsers in
 * step with the full card list, and get and size read from one list or the other depending on
 * showAll. setImState rebuilds the actions that ActionClickListener dispatches on. State 3 offers
 * sign-out (id 3), states 1 and 4 offer sign-in (2) and delete (5), state 2 offers a disabled
 * signing-in action (4), and any other state offers none.
 */
package com.jalvedex.chatcard;

import com.jalvedex.Papaya;
import com.jalvedex.view.Action;

import java.util.ArrayList;

public final class IMGroup extends CardList<IMUser> {
    public int faceId;
    public String name;
    public int sessionId;
    public String token;
    /**
     * When false, get and size switch to onlineUsers. It starts true and nothing shown here
     * changes it.
     */
    private boolean showAll = true;
    private int imState = 1;
    /**
     * Filled only by add when a user's state is 1 at insertion time.
     */
    private ArrayList<IMUser> onlineUsers = new ArrayList<IMUser>();

    public IMGroup() {
        setReserveGroupHeader(true);
        // actions must exist before setImState runs, because setImState clears and refills it.
        actions = new ArrayList<Action>(3);
        setImState(1);
    }

    public final boolean add(IMUser user){
        if (user.getState() == 1) {
            onlineUsers.add(user);
        }
        return super.add(user);
    }

    private Action<IMGroup> createAction(int id, String label) {
        Action<IMGroup> action = new Action<IMGroup>(id, null, label);
        action.data = this;
        return action;
    }

    public final IMUser get(int position){
        if(showAll){
            return cards.get(position);
        }
        return onlineUsers.get(position);
    }

    /**
     * Returns the member with this user name. If none matches, it creates one linked to this group
     * and inserts it through insertSort, so a second call with the same new name returns that same
     * object.
     */
    public final IMUser getIMUser(String userName){
        for (int i = 0;; i++) {
            if (i >= cards.size()) {
                IMUser im = new IMUser();
                im.userName =userName;
                im.group = this;
                insertSort(im);
                return im;
            }
            IMUser im = cards.get(i);
            if (LangUtil.equal(im.userName, userName)) {
                return im;
            }
        }
    }

    public final int getImState(){
        return imState;
    }

    public final String getName(){
        return name;
    }

    /**
     * Removes by position from the full list, then drops that same object from onlineUsers if it
     * is present.
     */
    public final IMUser remove(int position){
        IMUser im = super.remove(position);
        onlineUsers.remove(im);
        return im;
    }

    public final boolean remove(IMUser user){
        onlineUsers.remove(user);
        return super.remove(user);
    }

    /**
     * Entering state 1 empties both user lists. The action list is cleared and rebuilt on every
     * call.
     */
    public final void setImState(int state){
        imState = state;
        if (imState == 1) {
            cards.clear();
            onlineUsers.clear();
        }
        actions.clear();
        if (imState == 3) {
            actions.add(createAction(3, Papaya.getString("action_im_sign_out")));
        } else if ((imState == 1) || (imState == 4)) {
            actions.add(createAction(2, Papaya.getString("action_im_sign_in")));
            actions.add(createAction(5, Papaya.getString("action_im_delete")));
        } else if (imState == 2) {
            Action action = createAction(4,
                    Papaya.getString("action_im_signing_in"));
            action.enabled = false;
            actions.add(action);
        }
    }

    public final int size(){
        if (showAll) {
            return cards.size();
        }
        return onlineUsers.size();
    }
}
