/*
 * Captures a session listener together with the old and new potp session strings. This lets the
 * session-updated callback be posted to the handler thread and delivered there, rather than on the
 * thread that received the new session.
 */
package com.jalvedex.chatcard;

final class PotpSessionUpdatedRunnable implements Runnable
{

    private SessionListener delegate;
    private String potpOldSession;
    private String potpNewSession;

    PotpSessionUpdatedRunnable(SessionListener sessionListener, String old, String newer )
    {
    	this.delegate = sessionListener;
        this.potpOldSession = old;
        this.potpNewSession = newer;
    }

    public final void run()
    {
        delegate.onPotpSessionUpdated(this.potpOldSession, this.potpNewSession);
    }
}
