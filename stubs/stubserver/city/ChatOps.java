/*
 * Replacement for the city web service (own code written from the app's callers): the operations
 * of the chat part (friends, friend requests, user search, people nearby, the community circles
 * and their posts, praise and comments). They work on the store's "users" and on the chat
 * collections of seed-chat.json: "friends" (pairs of user IDs, either way round),
 * "friendRequests", "locations" (a user's last position), "departments" (the circles),
 * "community", "communityPraises", "communityComments"; and "pushes", where a friend request
 * records the push message the real server would send to the other user's phone (there is no push
 * server here: a test delivers it to the app as the push SDK's broadcast).
 */
package stubserver.city;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ChatOps {

	/** People nearby: users whose last position is within this many km. */
	private static final double NEARBY_KM = 50;

	private ChatOps() {
	}

	static Map<String, Op> ops() {
		Map<String, Op> ops = new LinkedHashMap<String, Op>();
		ops.put("S_FriendList", ChatOps::friendList);
		ops.put("S_IsFriend", ChatOps::isFriend);
		ops.put("S_FriendRequest", ChatOps::friendRequest);
		ops.put("S_FriendeRply", ChatOps::friendReply);
		ops.put("S_FriendeDelete", ChatOps::friendDelete);
		ops.put("S_SeekFriend", ChatOps::seekFriend);
		ops.put("S_SeekFriend2", ChatOps::seekFriendByPhone);
		ops.put("S_SeekFriend3", ChatOps::seekFriendByNumber);
		ops.put("S_SelecgtFriend2", ChatOps::nearby);
		ops.put("S_Community", ChatOps::community);
		ops.put("S_CommunityInsert", ChatOps::communityInsert);
		ops.put("S_Comment_Share_Praise", ChatOps::commentOrPraise);
		ops.put("S_CallOffSomePraise", ChatOps::callOffPraise);
		return ops;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject user(Store store, int id) {
		return store.find("users", "ID", id);
	}

	static boolean friends(Store store, int a, int b) {
		for (Object item : store.list("friends")) {
			JSONObject pair = (JSONObject) item;
			int x = pair.getIntValue("UserID");
			int y = pair.getIntValue("FriendID");
			if ((x == a && y == b) || (x == b && y == a)) {
				return true;
			}
		}
		return false;
	}

	/** A user as the app's FriendsInfo, seen by user viewer (T "1": already the viewer's friend). */
	private static JSONObject friendsInfo(Store store, JSONObject user, int viewer) {
		JSONObject info = new JSONObject(true);
		int id = user.getIntValue("ID");
		info.put("ID", id);
		for (String key : new String[] { "user_id", "user_name", "user_picture", "user_sex", "user_province",
				"user_city", "user_remark" }) {
			info.put(key, user.getString(key) == null ? "" : user.getString(key));
		}
		info.put("Number", user.getString("number"));
		info.put("T", friends(store, viewer, id) ? "1" : "0");
		info.put("Login_name", user.getString("user_mobile"));
		return info;
	}

	/** Items of page (from 1) of size count. */
	private static <T> List<T> page(List<T> all, int page, int count) {
		int from = Math.max(page - 1, 0) * count;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + count, all.size())));
	}

	/** userid: 1 with the friends, 0 when there are none. */
	static String friendList(Map<String, String> p, Store store) {
		int me = Op.intParam(p, "userid", 0);
		JSONArray list = new JSONArray();
		for (Object item : store.list("users")) {
			JSONObject user = (JSONObject) item;
			if (user.getIntValue("ID") != me && friends(store, me, user.getIntValue("ID"))) {
				list.add(friendsInfo(store, user, me));
			}
		}
		if (list.isEmpty()) {
			return Op.reply(0, "", "您还没有好友");
		}
		return Op.reply(1, list, "");
	}

	/** userid, frienduser: 1 friends, 0 not. */
	static String isFriend(Map<String, String> p, Store store) {
		if (friends(store, Op.intParam(p, "userid", 0), Op.intParam(p, "frienduser", 0))) {
			return Op.reply(1, "", "是好友");
		}
		return Op.reply(0, "", "不是好友");
	}

	/**
	 * userid (requester), friendid, ppplyfordescribe, user_name, user_picture (the requester's): 1 when
	 * the request is stored (and its push recorded for friendid), 0 for oneself, an unknown user or a
	 * friend already.
	 */
	static String friendRequest(Map<String, String> p, Store store) {
		int me = Op.intParam(p, "userid", 0);
		int other = Op.intParam(p, "friendid", 0);
		JSONObject target = user(store, other);
		if (user(store, me) == null || target == null || me == other) {
			return Op.reply(0, "", "失败：无法添加该用户");
		}
		if (friends(store, me, other)) {
			return Op.reply(0, "", "失败：对方已是您的好友");
		}
		JSONArray requests = store.list("friendRequests");
		for (Iterator<Object> it = requests.iterator(); it.hasNext();) {
			JSONObject request = (JSONObject) it.next();
			if (request.getIntValue("UserID") == me && request.getIntValue("FriendID") == other
					&& request.getIntValue("State") == 0) {
				it.remove();
			}
		}
		JSONObject request = new JSONObject(true);
		request.put("ID", store.nextId("friendRequests"));
		request.put("UserID", me);
		request.put("FriendID", other);
		request.put("Describe", p.get("ppplyfordescribe"));
		request.put("State", 0);
		request.put("Add_Time", now());
		requests.add(request);

		JSONObject extra = new JSONObject(true);
		extra.put("userid", me);
		extra.put("user_picture", p.get("user_picture"));
		extra.put("description", p.get("user_name"));
		JSONObject push = new JSONObject(true);
		push.put("to", other);
		push.put("alias", target.getString("user_mobile"));
		push.put("title", p.get("user_name") + "请求添加您为好友");
		push.put("message", p.get("ppplyfordescribe"));
		push.put("extra", extra.toJSONString());
		store.list("pushes").add(push);
		return Op.reply(1, "", "请求已发送");
	}

	/** userid (who accepts), friendid (the requester), replydescribe, ...: 1 now friends, 0 no such request. */
	static String friendReply(Map<String, String> p, Store store) {
		int me = Op.intParam(p, "userid", 0);
		int requester = Op.intParam(p, "friendid", 0);
		for (Object item : store.list("friendRequests")) {
			JSONObject request = (JSONObject) item;
			if (request.getIntValue("UserID") == requester && request.getIntValue("FriendID") == me
					&& request.getIntValue("State") == 0) {
				request.put("State", 1);
				request.put("Reply", p.get("replydescribe"));
				if (!friends(store, me, requester)) {
					JSONObject pair = new JSONObject(true);
					pair.put("UserID", requester);
					pair.put("FriendID", me);
					store.list("friends").add(pair);
				}
				return Op.reply(1, "", "成功");
			}
		}
		return Op.reply(0, "", "失败：没有该好友请求");
	}

	/** userid, friendid: 1 deleted, 2 not a friend (the text is in data). */
	static String friendDelete(Map<String, String> p, Store store) {
		int me = Op.intParam(p, "userid", 0);
		int other = Op.intParam(p, "friendid", 0);
		boolean removed = false;
		for (Iterator<Object> it = store.list("friends").iterator(); it.hasNext();) {
			JSONObject pair = (JSONObject) it.next();
			int x = pair.getIntValue("UserID");
			int y = pair.getIntValue("FriendID");
			if ((x == me && y == other) || (x == other && y == me)) {
				it.remove();
				removed = true;
			}
		}
		return removed ? Op.reply(1, "删除成功", "") : Op.reply(2, "删除失败，对方不是您的好友", "");
	}

	/** Title (an ID number or part of a nickname), UserID, pageIndex, pageSize: 1 with the matches. */
	static String seekFriend(Map<String, String> p, Store store) {
		String title = p.get("Title") == null ? "" : p.get("Title").trim();
		int me = Op.intParam(p, "UserID", 0);
		List<Object> found = new ArrayList<Object>();
		for (Object item : store.list("users")) {
			JSONObject user = (JSONObject) item;
			if (!title.isEmpty() && (title.equals(user.getString("number"))
					|| String.valueOf(user.getString("user_name")).contains(title))) {
				found.add(friendsInfo(store, user, me));
			}
		}
		return Op.reply(1, page(found, Op.intParam(p, "pageIndex", 1), Op.intParam(p, "pageSize", 10)), "");
	}

	/** Phone (a mobile number), UserID, pageIndex, pageSize: 1 with that user, 0 when unknown. */
	static String seekFriendByPhone(Map<String, String> p, Store store) {
		JSONObject user = store.find("users", "user_mobile", p.get("Phone"));
		if (user == null) {
			return Op.reply(0, "", "没有找到该用户");
		}
		List<Object> found = new ArrayList<Object>();
		found.add(friendsInfo(store, user, Op.intParam(p, "UserID", 0)));
		return Op.reply(1, page(found, Op.intParam(p, "pageIndex", 1), Op.intParam(p, "pageSize", 20)), "");
	}

	/** Number (a user's ID number, from a QR code), UserID: 1 with that user, 0 when unknown. */
	static String seekFriendByNumber(Map<String, String> p, Store store) {
		JSONObject user = store.find("users", "number", p.get("Number"));
		if (user == null) {
			return Op.reply(0, "", "没有找到该用户");
		}
		JSONArray found = new JSONArray();
		found.add(friendsInfo(store, user, Op.intParam(p, "UserID", 0)));
		return Op.reply(1, found, "");
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Longitude, Latitude (the caller's), UserID, Page, Count, sex ("" any, 男, 女): 1 with the other
	 * users last seen within NEARBY_KM, nearest first (an empty page past the end). The caller's own
	 * position is kept as its last one.
	 */
	static String nearby(Map<String, String> p, Store store) {
		final double lng = Double.parseDouble(p.get("Longitude"));
		final double lat = Double.parseDouble(p.get("Latitude"));
		int me = Op.intParam(p, "UserID", 0);
		String sex = p.get("sex") == null ? "" : p.get("sex");
		JSONObject mine = store.find("locations", "UserID", me);
		if (mine == null && me != 0) {
			mine = new JSONObject(true);
			mine.put("UserID", me);
			store.list("locations").add(mine);
		}
		if (mine != null) {
			mine.put("Longitude", lng);
			mine.put("Latitude", lat);
		}
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (Object item : store.list("locations")) {
			JSONObject location = (JSONObject) item;
			JSONObject user = user(store, location.getIntValue("UserID"));
			double d = km(lat, lng, location.getDoubleValue("Latitude"), location.getDoubleValue("Longitude"));
			if (user != null && user.getIntValue("ID") != me && d <= NEARBY_KM
					&& (sex.isEmpty() || sex.equals(user.getString("user_sex")))) {
				JSONObject info = friendsInfo(store, user, me);
				info.put("Distance", d);
				near.add(info);
			}
		}
		near.sort((a, b) -> Double.compare(a.getDoubleValue("Distance"), b.getDoubleValue("Distance")));
		return Op.reply(1, page(near, Op.intParam(p, "Page", 1), Op.intParam(p, "Count", 15)), "");
	}

	/** Page, Count, UserID (the reader), CommunityType (a circle's ID): 1 with the posts, newest first. */
	static String community(Map<String, String> p, Store store) {
		int reader = Op.intParam(p, "UserID", 0);
		String type = p.get("CommunityType");
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (Object item : store.list("community")) {
			JSONObject post = (JSONObject) item;
			if (String.valueOf(post.get("CommunityType")).equals(type)) {
				posts.add(0, communityInfo(store, post, reader));
			}
		}
		return Op.reply(1, page(posts, Op.intParam(p, "Page", 1), Op.intParam(p, "Count", 10)), "");
	}

	private static JSONObject communityInfo(Store store, JSONObject post, int reader) {
		int id = post.getIntValue("ID");
		JSONObject author = user(store, post.getIntValue("UserID"));
		JSONObject info = new JSONObject(true);
		info.put("Real_Name", author == null ? "" : author.getString("user_name"));
		info.put("UserID", post.getString("UserID"));
		info.put("FilePath", author == null ? "" : author.getString("user_picture"));
		info.put("Title", post.getString("Title"));
		info.put("Add_Time", post.getString("Add_Time"));
		info.put("CircleOfFriendsID", String.valueOf(id));
		info.put("ImgURL", post.getString("ImgURL") == null ? "" : post.getString("ImgURL"));
		info.put("VideoURL", "");
		info.put("IsSomePraise", praise(store, reader, id) == null ? 0 : 1);
		JSONArray comments = new JSONArray();
		for (Object item : store.list("communityComments")) {
			JSONObject comment = (JSONObject) item;
			if (comment.getIntValue("CircleOfFriendsID") == id) {
				JSONObject commenter = user(store, comment.getIntValue("UserID"));
				JSONObject c = new JSONObject(true);
				c.put("Real_Name", commenter == null ? "" : commenter.getString("user_name"));
				c.put("UserID", comment.getString("UserID"));
				c.put("FilePath", commenter == null ? "" : commenter.getString("user_picture"));
				c.put("Content", comment.getString("Content"));
				c.put("Add_Time", comment.getString("Add_Time"));
				comments.add(c);
			}
		}
		info.put("List", comments);
		return info;
	}

	private static JSONObject praise(Store store, int userId, int postId) {
		for (Object item : store.list("communityPraises")) {
			JSONObject praise = (JSONObject) item;
			if (praise.getIntValue("UserID") == userId && praise.getIntValue("CircleOfFriendsID") == postId) {
				return praise;
			}
		}
		return null;
	}

	/**
	 * strjson: [{"CommunityType","UserID","Title","ImgStr" (Base64 pictures joined by "#", or ""),
	 * "VideoStr"}]: 1 posted (the pictures are kept as files), 0 for an unknown user or no text.
	 */
	static String communityInsert(Map<String, String> p, Store store) {
		JSONObject in = JSON.parseArray(p.get("strjson")).getJSONObject(0);
		int userId = in.getIntValue("UserID");
		String title = in.getString("Title");
		if (user(store, userId) == null || title == null || title.trim().isEmpty()) {
			return Op.reply(0, "", "发表失败");
		}
		int id = store.nextId("community");
		List<String> paths = new ArrayList<String>();
		String images = in.getString("ImgStr");
		if (images != null && !images.trim().isEmpty()) {
			for (String image : images.split("#")) {
				String path = "/upload/community/" + id + "_" + (paths.size() + 1) + ".jpg";
				store.putFile(path, Base64.getMimeDecoder().decode(image));
				paths.add(path);
			}
		}
		JSONObject post = new JSONObject(true);
		post.put("ID", id);
		post.put("CommunityType", in.getString("CommunityType"));
		post.put("UserID", userId);
		post.put("Title", title);
		post.put("ImgURL", String.join(",", paths));
		post.put("Add_Time", now());
		store.list("community").add(post);
		return Op.reply(1, "", "发表成功");
	}

	/** UserID, CircleOfFriendsID, Content, Type (1 praise, 0 comment): 1 done, 0 not. */
	static String commentOrPraise(Map<String, String> p, Store store) {
		int userId = Op.intParam(p, "UserID", 0);
		int postId = Op.intParam(p, "CircleOfFriendsID", 0);
		if (user(store, userId) == null || store.find("community", "ID", postId) == null) {
			return Op.reply(0, "", "失败");
		}
		if (Op.intParam(p, "Type", 0) == 1) {
			if (praise(store, userId, postId) != null) {
				return Op.reply(0, "", "已经赞过了");
			}
			JSONObject praise = new JSONObject(true);
			praise.put("UserID", userId);
			praise.put("CircleOfFriendsID", postId);
			store.list("communityPraises").add(praise);
			return Op.reply(1, "", "点赞成功");
		}
		String content = p.get("Content");
		if (content == null || content.trim().isEmpty()) {
			return Op.reply(0, "", "评论内容不能为空");
		}
		JSONObject comment = new JSONObject(true);
		comment.put("CircleOfFriendsID", postId);
		comment.put("UserID", userId);
		comment.put("Content", content);
		comment.put("Add_Time", now());
		store.list("communityComments").add(comment);
		return Op.reply(1, "", "评论成功");
	}

	/** UserID, CircleOfFriendsID: 1 the praise is taken back, 0 there was none. */
	static String callOffPraise(Map<String, String> p, Store store) {
		JSONObject praise = praise(store, Op.intParam(p, "UserID", 0), Op.intParam(p, "CircleOfFriendsID", 0));
		if (praise == null) {
			return Op.reply(0, "", "失败");
		}
		store.list("communityPraises").remove(praise);
		return Op.reply(1, "", "成功");
	}
}
