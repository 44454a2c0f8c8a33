// Plain stand-in for the Umeng feedback SDK's UserInfo model: the user's contact entries (the
// stand-in agent drops them).
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
	public void setContact(Map<String, String> contact) {
	}
}
