package com.jalvedex.web;

import com.jalvedex.chatcard.ConnectionManager;
import com.jalvedex.social.PPYUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.json.JSONArray;

/**
 * Builds a flat JSON array of alternating user ID and nickname for friends sorted by nickname.
 */
final class WebScriptBase$74
implements Callable
{
  public final Object call()
  throws Exception
  {
    JSONArray array = new JSONArray();
    ArrayList friends = ConnectionManager.getInstance().listFriends();
    // Sorts the list returned by listFriends in place.
    Collections.sort(friends, new WebScriptBase$74$1());
    for (int i = 0; i < friends.size(); i++)
    {
      PPYUser user = (PPYUser)friends.get(i);
      // Each friend adds two entries, e.g. two friends give four elements.
      array.put(user.getUserID()).put(user.getNickname());
    }
    if (array.length() == 0)
      return "[]";
    return array.toString();
  }
}
