// Part of the replacement backend (the real one can't be had): an account and its one baby.
package com.telnero.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** One account with one baby; the baby's id is the uid. */
public final class User {

	public final String uid;
	public final String mobile;
	private String salt = "";
	private String passHash = "";

	public String nickname = "";
	/** Whether the phone number is public ("0"/"1"). */
	public String mobilePriv = "0";
	public String lastLoginTime = "";
	/** 快乐值 total. */
	public int score;
	/** 1 when the kindergarten-plan tab is on. */
	public int isOpenKind;
	/** The live token, or null when logged out. */
	public String token;
	public String deviceToken = "";
	public String os = "";

	public String babyNickname = "";
	/** "0" boy, "1" girl. */
	public String babySex = "0";
	/** Unpadded yyyy-M-d, or "". */
	public String birthday = "";
	/** A stored path ("/files/..", "/img/..") or ""; give it out through Request.url. */
	public String headImg = "";
	public String babyUpdateTime = "";

	User(String uid, String mobile) {
		this.uid = uid;
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		byte[] s = new byte[8];
		new SecureRandom().nextBytes(s);
		salt = hex(s);
		passHash = hash(salt, password);
	}

	public boolean checkPassword(String password) {
		return !passHash.isEmpty() && passHash.equals(hash(salt, password));
	}

	private static String hash(String salt, String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return hex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
