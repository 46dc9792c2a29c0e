package com.jalvedex.chatcard;

/**
 * Papaya.helper: the card helpers the screens share.
 */
public final class CardHelper {
}
