/*
 * Carries a chat card so its showPB call can run later on the handler thread.
 */
package com.jalvedex.chatcard;

final class ShowUserRecordPBRunnable implements Runnable
{
    private ChatCard c;

    ShowUserRecordPBRunnable(ChatCard card) 
    { 
    	c = card;
    }

    public final void run()
    {
        c.showPB();
    }
}
