package com.jalvedex.web;

import com.jalvedex.social.PPYUser;

import java.util.Comparator;

/**
 * Orders users by nickname; identical references, including two nulls, are equal and a null first
 * user sorts first.
 */
final class WebScriptBase$74$1
implements Comparator
{
  public final int compare(Object first, Object second)
  {
    PPYUser firstUser = (PPYUser)first;
    PPYUser secondUser = (PPYUser)second;
    if (firstUser == secondUser)
      return 0;
    if (firstUser == null)
      return -1;
    // A null second user or a null nickname throws here.
    return firstUser.getNickname().compareTo(secondUser.getNickname());
  }
}
