package com.jalvedex.chatcard;

/**
 * A list of users' cards.
 */
public final class UserCardList extends CardList<UserCard> {
}
