// Part of the replacement backend (the real one can't be had): the users group (SMS codes, register,
// login, find password, baby profile, head image, push device).
package com.telnero.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.regex.Pattern;

public final class UserHandlers {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	private UserHandlers() {
	}

	public static void register(StubServer s) {
		s.on("users/send_code_for_register", UserHandlers::sendCodeForRegister);
		s.on("users/check_mobile_code", UserHandlers::checkMobileCode);
		s.on("users/register", UserHandlers::register);
		s.on("users/login", UserHandlers::login);
		s.on("users/send_code_for_find_pass", UserHandlers::sendCodeForFindPass);
		s.on("users/find_login_pass", UserHandlers::findLoginPass);
		s.on("users/edit_baby_info", UserHandlers::editBabyInfo);
		s.on("users/get_baby_info", UserHandlers::getBabyInfo);
		s.on("users/edit_head_img", UserHandlers::editHeadImg);
		s.on("users/set_phone_info", UserHandlers::setPhoneInfo);
	}

	static Reply sendCodeForRegister(Request req) {
		String mobile = mobile(req);
		if (req.store().userByMobile(mobile) != null) {
			throw ApiError.fail("该手机号已注册，请直接登录");
		}
		req.store().sms.send(mobile, SmsCodes.REGISTER, req.store().nowMillis());
		return Reply.ok("验证码已发送", null);
	}

	/** Checks the register code without using it up: register sends it again. */
	static Reply checkMobileCode(Request req) {
		String mobile = mobile(req);
		String code = req.require("mobile_code");
		if (req.store().userByMobile(mobile) != null) {
			throw ApiError.fail("该手机号已注册，请直接登录");
		}
		if (!req.store().sms.check(mobile, SmsCodes.REGISTER, code, req.store().nowMillis())) {
			throw ApiError.fail("验证码错误或已过期");
		}
		return Reply.ok("验证成功", null);
	}

	static Reply register(Request req) throws JSONException {
		Store st = req.store();
		String mobile = mobile(req);
		String pass = password(req);
		String code = req.require("mobile_code");
		String sex = sex(req.param("sex", "0"));
		String birthday = birthday(req.param("birthday"), st.today());
		if (st.userByMobile(mobile) != null) {
			throw ApiError.fail("该手机号已注册，请直接登录");
		}
		if (!st.sms.consume(mobile, SmsCodes.REGISTER, code, st.nowMillis())) {
			throw ApiError.fail("验证码错误或已过期");
		}
		User u = st.addUser(mobile, pass);
		u.babySex = sex;
		u.birthday = birthday;
		u.babyUpdateTime = st.nowText();
		u.lastLoginTime = st.nowText();
		st.issueToken(u);
		return Reply.ok("注册成功", profile(req, u));
	}

	static Reply login(Request req) throws JSONException {
		Store st = req.store();
		String mobile = req.require("mobile");
		String pass = req.require("login_pass");
		User u = st.userByMobile(mobile);
		if (u == null) {
			throw ApiError.fail("该手机号尚未注册");
		}
		if (!u.checkPassword(pass)) {
			throw ApiError.fail("密码错误");
		}
		u.lastLoginTime = st.nowText();
		st.issueToken(u);
		return Reply.ok("登录成功", profile(req, u));
	}

	static Reply sendCodeForFindPass(Request req) {
		String mobile = mobile(req);
		if (req.store().userByMobile(mobile) == null) {
			throw ApiError.fail("该手机号尚未注册");
		}
		req.store().sms.send(mobile, SmsCodes.FIND_PASS, req.store().nowMillis());
		return Reply.ok("验证码已发送", null);
	}

	/** The app sends the code as "code" here (as "mobile_code" elsewhere). */
	static Reply findLoginPass(Request req) {
		Store st = req.store();
		String mobile = mobile(req);
		String pass = password(req);
		String code = req.require("code");
		User u = st.userByMobile(mobile);
		if (u == null) {
			throw ApiError.fail("该手机号尚未注册");
		}
		if (!st.sms.consume(mobile, SmsCodes.FIND_PASS, code, st.nowMillis())) {
			throw ApiError.fail("验证码错误或已过期");
		}
		u.setPassword(pass);
		st.revokeToken(u);
		return Reply.ok("密码已重置，请用新密码登录", null);
	}

	static Reply editBabyInfo(Request req) throws JSONException {
		Store st = req.store();
		User u = req.user();
		String name = req.require("nickname");
		if (name.length() > 20) {
			throw ApiError.fail("宝宝名字不能超过20个字");
		}
		String sex = req.has("sex") ? sex(req.param("sex")) : u.babySex;
		String birthday = req.has("birthday") ? birthday(req.param("birthday"), st.today()) : u.birthday;
		u.babyNickname = name;
		u.babySex = sex;
		u.birthday = birthday;
		u.babyUpdateTime = st.nowText();
		return Reply.ok("宝宝信息已保存", baby(req, u));
	}

	static Reply getBabyInfo(Request req) throws JSONException {
		return Reply.ok("获取成功", baby(req, req.user()));
	}

	static Reply editHeadImg(Request req) throws JSONException {
		User u = req.user();
		u.headImg = req.files().saveImage(req.file("head_img"));
		u.babyUpdateTime = req.store().nowText();
		JSONObject data = new JSONObject();
		data.put("head_img_url", req.url(u.headImg));
		return Reply.ok("头像修改成功", data);
	}

	/**
	 * Sent through ApiBase, which ignores retcode and takes a reply with an "error" key as a
	 * failure (error_code "100101" = login expired), so failures carry both forms, with HTTP 401
	 * for a login expired and 400 for the rest.
	 */
	static Reply setPhoneInfo(Request req) throws JSONException {
		try {
			User u = req.user();
			u.deviceToken = req.require("device_token");
			u.os = req.param("os", "android");
			return Reply.ok("设备信息已保存", null);
		} catch (ApiError e) {
			JSONObject o = new JSONObject();
			o.put("retcode", e.retcode);
			o.put("retmean", e.getMessage());
			o.put("error", e.getMessage());
			o.put("error_code", ApiError.NO_LOGIN.equals(e.retcode) ? "100101" : e.retcode);
			return Reply.raw(o, ApiError.NO_LOGIN.equals(e.retcode) ? 401 : 400);
		}
	}

	/**
	 * The account as login and register return it (UserInfo): nickname is the baby's name (the app
	 * keeps it as the name, as it keeps get_baby_info's), sexString the baby's sex in words.
	 */
	static JSONObject profile(Request req, User u) throws JSONException {
		LocalDate today = req.store().today();
		JSONObject o = new JSONObject();
		o.put("uid", u.uid);
		o.put("mobile", u.mobile);
		o.put("mobile_priv", u.mobilePriv);
		o.put("nickname", u.babyNickname);
		o.put("sexString", "1".equals(u.babySex) ? "女孩" : "男孩");
		o.put("sex", u.babySex);
		o.put("birthday", u.birthday);
		o.put("age", BabyAge.text(u.birthday, today));
		o.put("head_img_url", req.url(u.headImg));
		o.put("last_login_time", u.lastLoginTime);
		o.put("score", String.valueOf(u.score));
		o.put("is_open_kind", u.isOpenKind);
		o.put("token", u.token);
		return o;
	}

	/** The baby as get_baby_info and edit_baby_info return it (BabyInfo); id is the uid. */
	static JSONObject baby(Request req, User u) throws JSONException {
		LocalDate today = req.store().today();
		JSONObject o = new JSONObject();
		o.put("id", u.uid);
		o.put("nickname", u.babyNickname);
		o.put("sex", u.babySex);
		o.put("birthday", u.birthday);
		o.put("head_img_url", req.url(u.headImg));
		o.put("update_time", u.babyUpdateTime);
		o.put("age", BabyAge.text(u.birthday, today));
		o.put("diffDate", BabyAge.diffDate(u.birthday, today));
		o.put("score", String.valueOf(u.score));
		o.put("is_open_kind", u.isOpenKind);
		return o;
	}

	private static String mobile(Request req) {
		String m = req.require("mobile");
		if (!MOBILE.matcher(m).matches()) {
			throw ApiError.fail("请输入正确的手机号");
		}
		return m;
	}

	private static String password(Request req) {
		String p = req.param("login_pass");
		if (p.length() < 6 || p.length() > 20) {
			throw ApiError.fail("密码长度应为6到20位");
		}
		return p;
	}

	private static String sex(String s) {
		if (!"0".equals(s) && !"1".equals(s)) {
			throw ApiError.fail("性别只能是0(男孩)或1(女孩)");
		}
		return s;
	}

	/** Normalised to unpadded yyyy-M-d; "" stays ""; a future date is refused. */
	private static String birthday(String text, LocalDate today) {
		LocalDate d = BabyAge.parse(text);
		if (d != null && d.isAfter(today)) {
			throw ApiError.fail("生日不能晚于今天");
		}
		return BabyAge.format(d);
	}
}
