/*
 * Lists bubble drawable names indexed by a chat color number, with the right-facing and
 * left-facing variants of each color at the same index in both arrays.
 */
package com.jalvedex.chatcard;

public final class ChatColors {
    /**
     * Must keep the same length as leftBubbleBackgrounds, because the message holders check a
     * color only against that array's length before indexing this one.
     */
    public static String[] rightBubbleBackgrounds = { "chat_green_r", "chat_blue_r", "chat_darkblue_r", "chat_pink_r", "chat_red_r", "chat_orange_r", "chat_yellow_r", "chat_gray_r" };
    public static String[] leftBubbleBackgrounds = { "chat_green_l", "chat_blue_l", "chat_darkblue_l", "chat_pink_l", "chat_red_l", "chat_orange_l", "chat_yellow_l", "chat_gray_l" };
}
