/*
 * Carries a user card so its dismissPB call can run later on the handler thread.
 */
package com.jalvedex.chatcard;

final class DismissCardPBRunnable implements Runnable
{
    private UserCard c;

    DismissCardPBRunnable(UserCard card) { this.c = card; }

    public final void run() {
        this.c.dismissPB();
    }
}
