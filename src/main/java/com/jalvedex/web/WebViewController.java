package com.jalvedex.web;

/**
 * The controller of a social web page (issue 8 completes it).
 */
public class WebViewController {
}
