/*
 * Holds Contact cards and finds one by sid with a linear scan, returning the first match or null
 * when none matches.
 */
package com.jalvedex.chatcard;

public final class ContactList extends CardList<Contact> {
    public final Contact findBySID(final int sid){
       for (int i = 0; i < this.cards.size(); i++) {
           Contact c = this.cards.get(i);
           if (c.sid == sid){
               return c;
           }
       }
       return null;
    }
}
