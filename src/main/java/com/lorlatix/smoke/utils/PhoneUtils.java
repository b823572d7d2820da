/*
 * Case-sensitive substring search over contacts' names and numbers that keeps the input order; an
 * empty keyword matches every contact with a non-null name or number.
 */
package com.lorlatix.smoke.utils;

import com.lorlatix.smoke.bean.Contact;

import java.util.ArrayList;

public class PhoneUtils {

	/** 姓名或号码中含有关键字的联系人 */
	public static ArrayList<Contact> search(String str, ArrayList<Contact> allContacts) {
		ArrayList<Contact> result = new ArrayList<Contact>();
		for (Contact contact : allContacts) {
			if ((contact.getName() != null && contact.getName().contains(str))
					|| (contact.getNumber() != null && contact.getNumber().contains(str))) {
				result.add(contact);
			}
		}
		return result;
	}
}
