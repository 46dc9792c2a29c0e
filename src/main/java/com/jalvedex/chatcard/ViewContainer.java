package com.jalvedex.chatcard;

/**
 * The container of a social web page (issue 8 completes it).
 */
public class ViewContainer {
}
