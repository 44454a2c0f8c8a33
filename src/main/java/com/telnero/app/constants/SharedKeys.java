package com.telnero.app.constants;

public class SharedKeys {
	/**是否第一次进入*/
	public static final String FIRST = "FIRST";
	
	
	
	/**
	 * Each value is a stored preference key. Changing one loses data already saved under the old
	 * key.
	 */
	public static final String	age	= "age";
	public static final String	birthday	= "birthday";
	public static final String	head_img_url	= "head_img_url";
	public static final String	mobile	= "mobile";
	public static final String	mobile_priv = "mobile_priv"; //是否公开手机号码
	/**
	 * The baby's name keeps the entry "sexString", which every screen reads it from; the sex in
	 * words has its own entry, so neither overwrites the other.
	 */
	public static final String	nickname	= "sexString";
	public static final String	sex	= "sex";
	
	public static final String	sexString	= "sex_string";
	public static final String	uid	= "uid";
	public static final String	token	= "token";
	
	public static final String	score	= "score";
	public static final String	showlog1	= "showlog1";
	
	
	public static final String	last_login_time	= "last_login_time";

	public static final String	server_time	= "server_time";

	public static final String	game_num	= "game_num";
	public static final String	is_open_kind	= "is_open_kind";  // 是否已经打开过分类界面

	/**
	 * There is one flag per guide page, numbered 1 to 5.
	 */
	public static final String	guide_1= "guide_1";  //指引页
	public static final String	guide_2= "guide_2";
	public static final String	guide_3= "guide_3";
	public static final String	guide_4= "guide_4";
	public static final String	guide_5= "guide_5";
	
}
