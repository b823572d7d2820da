/*
 * Sorts ContactsModel items by getSortLetters: equal keys give 0, "@" always comes first, "#"
 * always comes last, and all other keys use String.compareTo.
 */
package com.lorlatix.smoke.utils;

import com.lorlatix.smoke.model.ContactsModel;

import java.util.Comparator;

public class ContactsPinyinComparator implements Comparator<ContactsModel> {

    @Override
    public int compare(ContactsModel lhs, ContactsModel rhs) {
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            return 0;
        } else if (lhs.getSortLetters().equals("@")
                || rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#")
                || rhs.getSortLetters().equals("@")) {
            return 1;
        } else {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }

}
