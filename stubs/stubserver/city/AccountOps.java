/*
 * Replacement for the city web service (own code written from the app's callers): the operations
 * of the city accounts and settings (login, registration, password recovery, profile, avatar,
 * password change, access-controller logoff, feedback), over the store's "users" and "feedback"
 * collections. States, data and parameter names follow the app's callers in ui/user, ui/advice,
 * ui/setting and the login handler of the application class.
 */
package stubserver.city;

import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

final class AccountOps {

	/** The fields of a user record the app reads as its UserInfo (Login's data). */
	private static final List<String> USER_INFO = Arrays.asList("ID", "user_id", "user_name", "user_mobile",
			"user_sex", "user_province", "user_city", "user_picture", "user_remark", "number");
	/** The fields S_UpdateUser may change. */
	private static final List<String> UPDATABLE = Arrays.asList("user_name", "user_remark", "user_sex",
			"user_province", "user_city");
	private static final String DEFAULT_PICTURE = "/upload/head/default.png";

	private static int uploads;

	private AccountOps() {
	}

	static Map<String, Op> ops() {
		Map<String, Op> ops = new LinkedHashMap<String, Op>();
		ops.put("Login", AccountOps::login);
		ops.put("S_CheckUser", AccountOps::checkUser);
		ops.put("Register", AccountOps::register);
		ops.put("S_GetBackPassword", AccountOps::getBackPassword);
		ops.put("S_GetBackPassword2", AccountOps::getBackPassword2);
		ops.put("S_UpdateUser", AccountOps::updateUser);
		ops.put("UpdateHeadPortrait", AccountOps::updateHeadPortrait);
		ops.put("UpdatePassword", AccountOps::updatePassword);
		ops.put("UserDrop2", AccountOps::userDrop2);
		ops.put("S_FeedBack", AccountOps::feedBack);
		return ops;
	}

	private static JSONObject userByMobile(Store store, String mobile) {
		return store.find("users", "user_mobile", mobile);
	}

	/** user_name (the phone), pass_word, device_type, user_id, channel_id: 100 + UserInfo JSON text, else 0. */
	static String login(Map<String, String> p, Store store) {
		JSONObject user = userByMobile(store, p.get("user_name"));
		if (user == null || !user.getString("pass_word").equals(p.get("pass_word"))) {
			return Op.reply(0, "", "用户名或密码错误");
		}
		for (String key : Arrays.asList("device_type", "user_id", "channel_id")) {
			if (p.get(key) != null) {
				user.put(key, p.get(key));
			}
		}
		JSONObject info = new JSONObject(true);
		for (String key : USER_INFO) {
			info.put(key, user.get(key));
		}
		return Op.reply(100, JSON.toJSONString(info), "登录成功");
	}

	/** Mobile: 1 when registered; else 2 with a new code sent to it. */
	static String checkUser(Map<String, String> p, Store store) {
		String mobile = p.get("Mobile");
		if (userByMobile(store, mobile) != null) {
			return Op.reply(1, "该手机号已注册", "");
		}
		return Op.reply(2, store.sendCode(mobile), "验证码已发送");
	}

	/** user_name (the phone), pass_word, device_type, user_id, channel_id: 100 registered, 204 exists. */
	static String register(Map<String, String> p, Store store) {
		String mobile = p.get("user_name");
		if (userByMobile(store, mobile) != null) {
			return Op.reply(204, "", "用户已存在");
		}
		int id = store.nextId("users");
		JSONObject user = new JSONObject(true);
		user.put("ID", id);
		user.put("user_id", p.get("user_id") == null ? "" : p.get("user_id"));
		user.put("user_name", mobile);
		user.put("user_mobile", mobile);
		user.put("user_sex", "");
		user.put("user_province", "");
		user.put("user_city", "");
		user.put("user_picture", DEFAULT_PICTURE);
		user.put("user_remark", "");
		user.put("number", String.valueOf(100000 + id));
		user.put("pass_word", p.get("pass_word"));
		user.put("device_type", p.get("device_type"));
		user.put("channel_id", p.get("channel_id"));
		store.list("users").add(user);
		return Op.reply(100, "", "注册成功");
	}

	/** Mobile: 1 with the reason in data when unknown; else 2 with a new code sent to it. */
	static String getBackPassword(Map<String, String> p, Store store) {
		String mobile = p.get("Mobile");
		if (userByMobile(store, mobile) == null) {
			return Op.reply(1, "该手机号未注册", "");
		}
		return Op.reply(2, store.sendCode(mobile), "验证码已发送");
	}

	/** pwd, Mobile: 2 password set, 1 unknown number. */
	static String getBackPassword2(Map<String, String> p, Store store) {
		JSONObject user = userByMobile(store, p.get("Mobile"));
		if (user == null) {
			return Op.reply(1, "", "该手机号未注册");
		}
		user.put("pass_word", p.get("pwd"));
		return Op.reply(2, "", "密码修改成功");
	}

	/** FieldName, Values, UserID: 1 changed, 2 not. */
	static String updateUser(Map<String, String> p, Store store) {
		JSONObject user = store.find("users", "ID", Op.intParam(p, "UserID", 0));
		String field = p.get("FieldName");
		if (user == null || !UPDATABLE.contains(field)) {
			return Op.reply(2, "修改失败", "");
		}
		user.put(field, p.get("Values") == null ? "" : p.get("Values"));
		return Op.reply(1, "修改成功", "");
	}

	/** stream (Base64 image), loginid: 1 with the new picture's path, 0 when empty or unknown. */
	static String updateHeadPortrait(Map<String, String> p, Store store) {
		JSONObject user = store.find("users", "ID", Op.intParam(p, "loginid", 0));
		String stream = p.get("stream");
		if (user == null || stream == null || stream.trim().isEmpty()) {
			return Op.reply(0, "", "上传失败");
		}
		String path = "/upload/head/" + user.getIntValue("ID") + "_" + (++uploads) + ".jpg";
		store.putFile(path, Base64.getMimeDecoder().decode(stream));
		user.put("user_picture", path);
		return Op.reply(1, path, "上传成功");
	}

	/** oldpwd, newpwd, login_name (the phone): 1 changed, 2 wrong old password. */
	static String updatePassword(Map<String, String> p, Store store) {
		JSONObject user = userByMobile(store, p.get("login_name"));
		if (user == null || !user.getString("pass_word").equals(p.get("oldpwd"))) {
			return Op.reply(2, "旧密码错误", "");
		}
		user.put("pass_word", p.get("newpwd"));
		return Op.reply(1, "密码修改成功", "");
	}

	/** user_name (the phone): logs the user off the Wi-Fi access controller; 1 ok, 0 unknown. */
	static String userDrop2(Map<String, String> p, Store store) {
		if (userByMobile(store, p.get("user_name")) == null) {
			return Op.reply(0, "", "用户不存在");
		}
		return Op.reply(1, "", "成功");
	}

	/** UserID, Title, Content, Type, optional Email and Flag: stored in "feedback"; 1. */
	static String feedBack(Map<String, String> p, Store store) {
		JSONObject item = new JSONObject(true);
		item.put("ID", store.nextId("feedback"));
		item.put("UserID", Op.intParam(p, "UserID", 0));
		item.put("Title", p.get("Title"));
		item.put("Content", p.get("Content"));
		item.put("Type", Op.intParam(p, "Type", 0));
		item.put("Email", p.get("Email"));
		item.put("Flag", Op.intParam(p, "Flag", 0));
		store.list("feedback").add(item);
		return Op.reply(1, "", "提交成功");
	}
}
