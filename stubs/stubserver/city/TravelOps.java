/*
 * Replacement for the city web service (own code written from the app's callers): the operations
 * of life and travel (ui/travel and its adapters): counties and communities, the housekeeping /
 * second-hand listings with their reviews, self-help services, and the life-sharing feed with
 * its comments and friend requests. Collections of the store: "counties", "communities",
 * "convenience", "convenienceComments", "selfServices", "shares", "topicComments",
 * "friendRequests" (seed-travel.json), joined with "users" for names and avatars, and
 * "dictionary" for price units. Times the app turns into dates (CommentTime) are epoch ms. Served
 * by other parts' operations over records of seed-travel.json: the convenience banner
 * (EnterpriseOps' S_Ad, "ads" of ClassID 9), the categories, house types and price units
 * (GovernmentOps' DictionaryList, "dictionary"), the departments (GovernmentOps' GetDepID).
 */
package stubserver.city;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class TravelOps {

	/** Dictionary id of the price unit "面议", shown without a price. */
	private static final int UNIT_NEGOTIABLE = 430;

	private static int uploads;

	private TravelOps() {
	}

	static Map<String, Op> ops() {
		Map<String, Op> ops = new LinkedHashMap<String, Op>();
		ops.put("BM_CountyGet", TravelOps::countyGet);
		ops.put("BM_CommunityGet", TravelOps::communityGet);
		ops.put("BM_Get", TravelOps::get);
		ops.put("BM_Add", TravelOps::add);
		ops.put("BM_Close", TravelOps::close);
		ops.put("S_ConvenienceCommentAdd", TravelOps::convenienceCommentAdd);
		ops.put("BM_CommentAdd", TravelOps::commentAdd);
		ops.put("BM_CommentGet", TravelOps::commentGet);
		ops.put("GetSelfService", TravelOps::getSelfService);
		ops.put("GetLifeSharing", TravelOps::getLifeSharing);
		ops.put("AddLifeSharing", TravelOps::addLifeSharing);
		ops.put("GetTopicComment", TravelOps::getTopicComment);
		ops.put("AddTopicComment", TravelOps::addTopicComment);
		ops.put("S_FriendRequest", TravelOps::friendRequest);
		return ops;
	}

	/** No parameters: 1 with every county {Code, County}. */
	static String countyGet(Map<String, String> p, Store store) {
		return Op.reply(1, store.list("counties"), "");
	}

	/** code (a county code, absent before one is picked): 1 with that county's communities. */
	static String communityGet(Map<String, String> p, Store store) {
		JSONArray rows = new JSONArray();
		for (Object item : store.list("communities")) {
			JSONObject community = (JSONObject) item;
			if (community.getString("County").equals(p.get("code"))) {
				JSONObject row = new JSONObject(true);
				row.put("ID", community.get("ID"));
				row.put("CommunityName", community.get("CommunityName"));
				rows.add(row);
			}
		}
		return Op.reply(1, rows, "");
	}

	/**
	 * The listings of one Flag, filtered by CategoryID, UserID, County, CommunityID,
	 * SupplyAndDemand, HouseType and Unit (0 or "" = any) and by IsClose (1 = open ones only,
	 * 0 = all); sorted by order ("AddTime", any case: newest first; "Price": cheapest first, a
	 * price that is no number last); page pageIndex (from 1) of pageSize. 1 with the rows, each
	 * with its CountyName, CommunityName and UnitName; 0 "暂无数据" for an empty page.
	 */
	static String get(Map<String, String> p, Store store) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		String county = p.get("County");
		for (Object item : store.list("convenience")) {
			JSONObject info = (JSONObject) item;
			if (info.getString("Flag").equals(p.get("Flag")) && matches(p, "CategoryID", info)
					&& matches(p, "UserID", info) && matches(p, "CommunityID", info)
					&& matches(p, "SupplyAndDemand", info) && matches(p, "HouseType", info)
					&& matches(p, "Unit", info) && (county == null || county.isEmpty() || county.equals(info.getString("County")))
					&& (Op.intParam(p, "IsClose", 0) == 0 || "1".equals(info.getString("IsClose")))) {
				rows.add(info);
			}
		}
		if ("price".equalsIgnoreCase(p.get("order"))) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(price(a), price(b));
				}
			});
		} else {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.getString("AddTime").compareTo(a.getString("AddTime"));
				}
			});
		}
		int size = Op.intParam(p, "pageSize", 10);
		int from = (Op.intParam(p, "pageIndex", 1) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
			JSONObject row = new JSONObject(true);
			row.putAll(rows.get(i));
			JSONObject countyRecord = store.find("counties", "Code", row.getString("County"));
			JSONObject community = store.find("communities", "ID", row.get("CommunityID"));
			JSONObject unit = store.find("dictionary", "ID", row.get("Unit"));
			row.put("CountyName", countyRecord == null ? "" : countyRecord.getString("County"));
			row.put("CommunityName", community == null ? "" : community.getString("CommunityName"));
			row.put("UnitName", unit == null ? "" : unit.getString("DtyName"));
			page.add(row);
		}
		return page.isEmpty() ? Op.reply(0, "", "暂无数据") : Op.reply(1, page, "");
	}

	/** True when the int parameter name is 0 (any) or equals the record's field of that name. */
	private static boolean matches(Map<String, String> p, String name, JSONObject info) {
		int wanted = Op.intParam(p, name, 0);
		return wanted == 0 || wanted == info.getIntValue(name);
	}

	private static double price(JSONObject info) {
		if (info.getIntValue("Unit") == UNIT_NEGOTIABLE) {
			return Double.MAX_VALUE;
		}
		try {
			return Double.parseDouble(info.getString("Price"));
		} catch (RuntimeException e) {
			return Double.MAX_VALUE;
		}
	}

	/**
	 * A new listing from the fields the publish screen sends; Stream holds its pictures as Base64
	 * joined by "#", stored as files whose paths go into ImageUrls (comma list). 1 "提交成功";
	 * 0 "提交失败" for an unknown user or an empty title.
	 */
	static String add(Map<String, String> p, Store store) {
		int userId = Op.intParam(p, "UserID", 0);
		if (store.find("users", "ID", userId) == null || p.get("Title") == null || p.get("Title").trim().isEmpty()) {
			return Op.reply(0, "", "提交失败");
		}
		int id = store.nextId("convenience");
		List<String> urls = new ArrayList<String>();
		String stream = p.get("Stream");
		if (stream != null && !stream.trim().isEmpty()) {
			for (String picture : stream.split("#")) {
				String path = "/upload/convenience/" + id + "_" + (++uploads) + ".jpg";
				store.putFile(path, Base64.getMimeDecoder().decode(picture));
				urls.add(path);
			}
		}
		JSONObject info = new JSONObject(true);
		info.put("ID", id);
		info.put("UserID", userId);
		for (String key : new String[] { "CategoryID", "CommunityID", "Sex", "SupplyAndDemand", "Unit", "HouseType" }) {
			info.put(key, Op.intParam(p, key, 0));
		}
		for (String key : new String[] { "County", "UserName", "Age", "Title", "Price", "Description", "Phone", "Flag" }) {
			info.put(key, p.get(key) == null ? "" : p.get(key));
		}
		info.put("ImageUrls", String.join(",", urls));
		info.put("IsClose", "1");
		info.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		store.list("convenience").add(info);
		return Op.reply(1, "", "提交成功");
	}

	/** id, flag (2 close, 1 reopen): IsClose becomes "2" or "1"; 1 with the message, 0 unknown. */
	static String close(Map<String, String> p, Store store) {
		JSONObject info = store.find("convenience", "ID", Op.intParam(p, "id", 0));
		int flag = Op.intParam(p, "flag", 0);
		if (info == null || (flag != 1 && flag != 2)) {
			return Op.reply(0, "", "操作失败");
		}
		info.put("IsClose", String.valueOf(flag));
		return Op.reply(1, "", flag == 2 ? "关闭成功" : "开启成功");
	}

	/** UserID, Content, Level ("3.5"), ConvenienceID: a rated review; 1, or 0 for an unknown listing. */
	static String convenienceCommentAdd(Map<String, String> p, Store store) {
		return addComment(store, Op.intParam(p, "UserID", 0), Op.intParam(p, "ConvenienceID", 0), p.get("Content"),
				p.get("Level"));
	}

	/** userid, id (the listing), content: a review without a rating; 1, or 0 for an unknown listing. */
	static String commentAdd(Map<String, String> p, Store store) {
		return addComment(store, Op.intParam(p, "userid", 0), Op.intParam(p, "id", 0), p.get("content"), null);
	}

	private static String addComment(Store store, int userId, int convenienceId, String content, String level) {
		if (store.find("convenience", "ID", convenienceId) == null || content == null || content.isEmpty()) {
			return Op.reply(0, "", "评论失败");
		}
		JSONObject comment = new JSONObject(true);
		comment.put("ID", store.nextId("convenienceComments"));
		comment.put("ConvenienceID", convenienceId);
		comment.put("UserID", userId);
		comment.put("CommentContent", content);
		comment.put("Level", level);
		comment.put("CommentTime", System.currentTimeMillis());
		store.list("convenienceComments").add(comment);
		return Op.reply(1, "", "评论成功");
	}

	/** id (the listing), pageIndex, pageSize: 1 with its reviews, oldest first, with Uname and Picture. */
	static String commentGet(Map<String, String> p, Store store) {
		return Op.reply(1, comments(store, "convenienceComments", "ConvenienceID", Op.intParam(p, "id", 0),
				Op.intParam(p, "pageIndex", 1), Op.intParam(p, "pageSize", 5)), "");
	}

	/** A page of the comments whose field key is id, oldest first, joined with the commenter. */
	private static JSONArray comments(Store store, String name, String key, int id, int pageIndex, int pageSize) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object item : store.list(name)) {
			if (((JSONObject) item).getIntValue(key) == id) {
				rows.add((JSONObject) item);
			}
		}
		JSONArray page = new JSONArray();
		for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < rows.size() && i < pageIndex * pageSize; i++) {
			JSONObject row = new JSONObject(true);
			row.putAll(rows.get(i));
			JSONObject user = store.find("users", "ID", row.get("UserID"));
			row.put("UserID", row.getString("UserID"));
			row.put("Uname", user == null ? row.getString("Uname") : user.getString("user_name"));
			row.put("Picture", user == null ? row.getString("Picture") : user.getString("user_picture"));
			page.add(row);
		}
		return page;
	}

	/** pageIndex, pageSize: 1 with a page of the self-help services; 0 "暂无数据" for an empty page. */
	static String getSelfService(Map<String, String> p, Store store) {
		JSONArray page = page(store.list("selfServices"), Op.intParam(p, "pageIndex", 1), Op.intParam(p, "pageSize", 20));
		return page.isEmpty() ? Op.reply(0, "", "暂无数据") : Op.reply(1, page, "");
	}

	private static JSONArray page(List<Object> rows, int pageIndex, int pageSize) {
		JSONArray page = new JSONArray();
		for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < rows.size() && i < pageIndex * pageSize; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/** userId (0 = everyone's), pageIndex, pageSize: 1 with a page of posts, newest first. */
	static String getLifeSharing(Map<String, String> p, Store store) {
		int userId = Op.intParam(p, "userId", 0);
		List<Object> rows = new ArrayList<Object>();
		for (Object item : store.list("shares")) {
			if (userId == 0 || ((JSONObject) item).getIntValue("UID") == userId) {
				rows.add(0, item);
			}
		}
		return Op.reply(1, page(rows, Op.intParam(p, "pageIndex", 1), Op.intParam(p, "pageSize", 10)), "");
	}

	/**
	 * content, stream (Base64 of the picture, line breaks allowed), userid, width, height: a new
	 * post whose picture is stored as a file; 1 "分享成功", 0 "分享失败" for an unknown user or no
	 * picture.
	 */
	static String addLifeSharing(Map<String, String> p, Store store) {
		JSONObject user = store.find("users", "ID", Op.intParam(p, "userid", 0));
		String stream = p.get("stream");
		if (user == null || stream == null || stream.trim().isEmpty()) {
			return Op.reply(0, "", "分享失败");
		}
		int id = store.nextId("shares");
		String path = "/upload/share/" + id + ".jpg";
		store.putFile(path, Base64.getMimeDecoder().decode(stream));
		JSONObject share = new JSONObject(true);
		share.put("ID", id);
		share.put("UID", user.getIntValue("ID"));
		share.put("ImageUrl", path);
		share.put("User_name", user.getString("user_name"));
		share.put("User_picture", user.getString("user_picture"));
		share.put("QuestionContent", p.get("content"));
		share.put("Width", Op.intParam(p, "width", 0));
		share.put("Height", Op.intParam(p, "height", 0));
		store.list("shares").add(share);
		return Op.reply(1, "", "分享成功");
	}

	/** ID (the post), PageIndex, PageSize: 1 with a page of its comments, oldest first. */
	static String getTopicComment(Map<String, String> p, Store store) {
		return Op.reply(1, comments(store, "topicComments", "TopicID", Op.intParam(p, "ID", 0),
				Op.intParam(p, "PageIndex", 1), Op.intParam(p, "PageSize", 15)), "");
	}

	/** UserId, ID (the post), Content: 1, or 0 for an unknown post or empty text. */
	static String addTopicComment(Map<String, String> p, Store store) {
		int topicId = Op.intParam(p, "ID", 0);
		if (store.find("shares", "ID", topicId) == null || p.get("Content") == null || p.get("Content").isEmpty()) {
			return Op.reply(0, "", "评论失败");
		}
		JSONObject comment = new JSONObject(true);
		comment.put("ID", store.nextId("topicComments"));
		comment.put("TopicID", topicId);
		comment.put("UserID", Op.intParam(p, "UserId", 0));
		comment.put("CommentContent", p.get("Content"));
		comment.put("CommentTime", System.currentTimeMillis());
		store.list("topicComments").add(comment);
		return Op.reply(1, "", "评论成功");
	}

	/**
	 * userid, friendid, ppplyfordescribe, user_name, user_picture: a pending friend request; 1
	 * "成功", or 0 "失败" when it is to oneself or the same request is already pending.
	 */
	static String friendRequest(Map<String, String> p, Store store) {
		int userId = Op.intParam(p, "userid", 0);
		int friendId = Op.intParam(p, "friendid", 0);
		if (userId == 0 || friendId == 0 || userId == friendId) {
			return Op.reply(0, "", "失败");
		}
		for (Object item : store.list("friendRequests")) {
			JSONObject request = (JSONObject) item;
			if (request.getIntValue("UserID") == userId && request.getIntValue("FriendID") == friendId) {
				return Op.reply(0, "", "失败");
			}
		}
		JSONObject request = new JSONObject(true);
		request.put("ID", store.nextId("friendRequests"));
		request.put("UserID", userId);
		request.put("FriendID", friendId);
		request.put("Describe", p.get("ppplyfordescribe"));
		request.put("User_name", p.get("user_name"));
		request.put("User_picture", p.get("user_picture"));
		store.list("friendRequests").add(request);
		return Op.reply(1, "", "成功");
	}
}
