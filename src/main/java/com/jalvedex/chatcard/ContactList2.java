package com.jalvedex.chatcard;

/**
 * A list of users' cards.
 */
public final class ContactList2 extends CardList<UserCard> {
}
