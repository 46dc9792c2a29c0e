/*
 * Updates the friends screen's card image and state text each time the source it is registered on
 * reports a change, reading both from the same UserCard so the two stay consistent.
 */
package com.jalvedex.chatcard;

import com.jalvedex.chat.FriendsActivity;

public final class CardStateListener implements DataStateListener {
    private FriendsActivity friendsActivity;

    public CardStateListener(FriendsActivity friendsActivity) {
        this.friendsActivity = friendsActivity;
    }

    public final boolean onDataStateChanged(DataStateSource source){
        // Only UserCard sources are expected; any other source throws a ClassCastException.
        UserCard card = (UserCard)source;
        this.friendsActivity.cardImageView.refreshWithCard(card);
        this.friendsActivity.stateView.setText(ChatCard.getStateString(card.getState()));
        return false;
    }
}
