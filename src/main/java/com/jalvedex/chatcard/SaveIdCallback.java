/*
 * Request listener whose two callbacks only log a warning for success or failure, changing no
 * state.
 */
package com.jalvedex.chatcard;

final class SaveIdCallback implements Request.Listener {

    public final void requestFinished(Request request) {
        Logger.w("Sava ID success!!");
    }

    public final void requestFailed(Request request, int statusCode) {
        Logger.w("Sava ID error!");
    }

}
