package com.jalvedex.chatcard;

/**
 * Shows the group card's progress indicator on the handler thread while its history loads.
 */
final class ShowGroupRecordPBRunnable implements Runnable
{

    private ChatCard c;

    ShowGroupRecordPBRunnable(ChatCard card1)
    {
        c = card1;
    }

    public final void run()
    {
        c.showPB();
    }
}
