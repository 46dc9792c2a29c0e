package com.jalvedex.chatcard;

/**
 * The cards of plain contacts: those with no user id, which are not friends.
 */
public final class PlainContactList extends CardList<UserCard> {
}
