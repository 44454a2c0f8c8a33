// Plain stand-in for the Umeng feedback SDK's UserInfo model: holds the user's contact entries.
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
	private Map<String, String> contact = new HashMap<String, String>();

	public void setContact(Map<String, String> contact) {
		this.contact = contact == null ? new HashMap<String, String>() : new HashMap<String, String>(contact);
	}

	/** Read by the stand-in agent when it stores the contact. */
	public Map<String, String> getContact() {
		return contact;
	}
}
