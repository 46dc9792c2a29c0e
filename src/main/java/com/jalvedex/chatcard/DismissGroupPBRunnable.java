/*
 * Carries a group card so its dismissPB call can run later on the handler thread.
 */
package com.jalvedex.chatcard;

final class DismissGroupPBRunnable implements Runnable
{
    private GroupCard c;

    DismissGroupPBRunnable(GroupCard card) { this.c = card; }

    public final void run() {
        this.c.dismissPB();
    }
}
