/*
 * Replacement for the city web service (own code written from the app's callers): the operations
 * of the government screens (ui/government, the feature book) over the store's collections of
 * seed-government.json: "news" (with those of seed.json), "newsClasses" (GetClassID),
 * "featureClasses" (S_GetClassID), "departments", "questions", "questionComments" and the
 * "dictionary" entries (question topics under 288, question types 284-287 under 283), joined with
 * "users" for names and pictures. The list operations the app reads as {"data": [...]} alone
 * (NewsList, GetClassID, S_GetClassID, GetDepID, DictionaryList) still answer {"state","data","msg"};
 * NewsList gives data "" when nothing matches (the search screen then says so). Asked questions,
 * their pictures and comments are kept in the store as they come.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class GovernmentOps {

	/** The Fragment1Info fields of a news record (NewsList rows). */
	private static final String[] NEWS_ROW = { "ID", "Title", "AddTime", "ImgUrl", "Url" };

	private GovernmentOps() {
	}

	static Map<String, Op> ops() {
		Map<String, Op> ops = new LinkedHashMap<String, Op>();
		ops.put("NewsList", GovernmentOps::newsList);
		ops.put("GetClassID", (p, store) -> Op.reply(1, store.list("newsClasses"), ""));
		ops.put("S_GetClassID", (p, store) -> Op.reply(1, store.list("featureClasses"), ""));
		ops.put("GetDepID", GovernmentOps::getDepId);
		ops.put("DictionaryList", GovernmentOps::dictionaryList);
		ops.put("GetQuestion", GovernmentOps::getQuestion);
		ops.put("GetMyQuestion", GovernmentOps::getMyQuestion);
		ops.put("InfoQuestion", GovernmentOps::infoQuestion);
		ops.put("S_SelectQuestionComment", GovernmentOps::selectQuestionComment);
		ops.put("S_AddQuestionComment", GovernmentOps::addQuestionComment);
		return ops;
	}

	/**
	 * classid (0 = every class), department (0 = every department), keyword (null or "" = any
	 * title), currentpage (from 1), pagesize (0 = all): the news rows, newest first; data "" when
	 * none.
	 */
	static String newsList(Map<String, String> p, Store store) {
		int classId = Op.intParam(p, "classid", 0);
		int department = Op.intParam(p, "department", 0);
		String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object item : store.list("news")) {
			JSONObject news = (JSONObject) item;
			if ((classId == 0 || news.getIntValue("ClassID") == classId)
					&& (department == 0 || news.getIntValue("Department") == department)
					&& news.getString("Title").contains(keyword)) {
				JSONObject row = new JSONObject(true);
				for (String key : NEWS_ROW) {
					row.put(key, news.get(key));
				}
				rows.add(row);
			}
		}
		newestFirst(rows);
		JSONArray page = page(rows, Op.intParam(p, "currentpage", 1), Op.intParam(p, "pagesize", 0));
		return Op.reply(1, page.isEmpty() ? "" : page, "");
	}

	/** No parameters: every department, by Sort. */
	static String getDepId(Map<String, String> p, Store store) {
		List<JSONObject> rows = records(store, "departments");
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.getIntValue("Sort") - b.getIntValue("Sort");
			}
		});
		return Op.reply(1, rows, "");
	}

	/** parentid: the dictionary entries under it, each with its RowNum (from 1). */
	static String dictionaryList(Map<String, String> p, Store store) {
		int parent = Op.intParam(p, "parentid", -1);
		JSONArray rows = new JSONArray();
		for (Object item : store.list("dictionary")) {
			JSONObject entry = (JSONObject) item;
			if (entry.getIntValue("ParentId") == parent) {
				JSONObject row = new JSONObject(true);
				row.putAll(entry);
				row.put("RowNum", rows.size() + 1);
				rows.add(row);
			}
		}
		return Op.reply(1, rows, "");
	}

	/**
	 * pageIndex (from 1), pageSize, keyWord (in title or content), departmentId ("" = all),
	 * QuestionType ("" = all, else 284-287): the questions as Fragment3Info rows, newest first.
	 */
	static String getQuestion(Map<String, String> p, Store store) {
		String keyWord = p.get("keyWord") == null ? "" : p.get("keyWord").trim();
		int department = Op.intParam(p, "departmentId", 0);
		int type = Op.intParam(p, "QuestionType", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject question : records(store, "questions")) {
			if ((department == 0 || question.getIntValue("Department") == department)
					&& (type == 0 || question.getIntValue("Type") == type)
					&& (question.getString("Title").contains(keyWord)
							|| question.getString("QuestionContent").contains(keyWord))) {
				rows.add(questionRow(store, question));
			}
		}
		newestFirst(rows);
		return Op.reply(1, page(rows, Op.intParam(p, "pageIndex", 1), Op.intParam(p, "pageSize", 0)), "");
	}

	/** id (the user), type 1 (the questions that user asked), PageIndex, PageSize: newest first. */
	static String getMyQuestion(Map<String, String> p, Store store) {
		int user = Op.intParam(p, "id", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject question : records(store, "questions")) {
			if (question.getIntValue("UserID") == user) {
				rows.add(questionRow(store, question));
			}
		}
		newestFirst(rows);
		return Op.reply(1, page(rows, Op.intParam(p, "PageIndex", 1), Op.intParam(p, "PageSize", 0)), "");
	}

	/**
	 * strjson {Pubuser, Title, Content, Type, Toppic, Deprtment, Latitude, Longitude, IsCheck,
	 * Stream (Base64 JPEG or "")}, action 1 (add): 1 with the new question's ID; 0 when the user
	 * or department is unknown, the title or content empty, or the action another.
	 */
	static String infoQuestion(Map<String, String> p, Store store) {
		JSONObject in = JSON.parseObject(p.get("strjson"));
		int user = in.getIntValue("Pubuser");
		if (Op.intParam(p, "action", 0) != 1 || store.find("users", "ID", user) == null
				|| store.find("departments", "ID", in.getIntValue("Deprtment")) == null
				|| isBlank(in.getString("Title")) || isBlank(in.getString("Content"))) {
			return Op.reply(0, "", "提交失败");
		}
		int id = store.nextId("questions");
		String imageUrl = "";
		if (!isBlank(in.getString("Stream"))) {
			imageUrl = "/upload/question/q_" + id + ".jpg";
			store.putFile(imageUrl, Base64.getMimeDecoder().decode(in.getString("Stream")));
		}
		JSONObject question = new JSONObject(true);
		question.put("ID", id);
		question.put("UserID", user);
		question.put("Title", in.getString("Title"));
		question.put("QuestionContent", in.getString("Content"));
		question.put("AddTime", now());
		question.put("Department", in.getIntValue("Deprtment"));
		question.put("Type", in.getIntValue("Type"));
		question.put("Topic", in.getIntValue("Toppic"));
		question.put("Latitude", in.getString("Latitude"));
		question.put("Longitude", in.getString("Longitude"));
		question.put("IsCheck", in.getIntValue("IsCheck"));
		question.put("ImageUrl", imageUrl);
		question.put("ReplyContent", "");
		question.put("ReplyTime", "");
		store.list("questions").add(question);
		return Op.reply(1, id, "提交成功");
	}

	/** QuestionID, Page (from 1), Count: its comments, newest first; 0 with the reason in data. */
	static String selectQuestionComment(Map<String, String> p, Store store) {
		int questionId = Op.intParam(p, "QuestionID", 0);
		if (store.find("questions", "ID", questionId) == null) {
			return Op.reply(0, "该问政不存在", "");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : records(store, "questionComments")) {
			if (comment.getIntValue("QuestionID") == questionId) {
				JSONObject row = new JSONObject(true);
				row.putAll(comment);
				JSONObject user = store.find("users", "ID", comment.getIntValue("UserID"));
				row.put("UName", user == null ? "" : user.getString("user_name"));
				row.put("UPic", user == null ? "" : user.getString("user_picture"));
				rows.add(row);
			}
		}
		newestFirst(rows);
		return Op.reply(1, page(rows, Op.intParam(p, "Page", 1), Op.intParam(p, "Count", 0)), "");
	}

	/** UserID, QuestionID, CommentContent: 1 stored; 0 with the reason in data. */
	static String addQuestionComment(Map<String, String> p, Store store) {
		int user = Op.intParam(p, "UserID", 0);
		int questionId = Op.intParam(p, "QuestionID", 0);
		String content = p.get("CommentContent");
		if (store.find("users", "ID", user) == null) {
			return Op.reply(0, "登录之后可以评论", "");
		}
		if (store.find("questions", "ID", questionId) == null) {
			return Op.reply(0, "该问政不存在", "");
		}
		if (isBlank(content)) {
			return Op.reply(0, "请输入评论内容", "");
		}
		JSONObject comment = new JSONObject(true);
		comment.put("ID", store.nextId("questionComments"));
		comment.put("QuestionID", questionId);
		comment.put("UserID", user);
		comment.put("CommentContent", content);
		comment.put("AddTime", now());
		store.list("questionComments").add(comment);
		return Op.reply(1, "添加评论成功", "");
	}

	/** A question as the app's Fragment3Info: names of its department, type and asker, its comment count. */
	private static JSONObject questionRow(Store store, JSONObject question) {
		JSONObject row = new JSONObject(true);
		row.put("ID", question.getIntValue("ID"));
		row.put("Title", question.getString("Title"));
		row.put("QuestionContent", question.getString("QuestionContent"));
		row.put("AddTime", question.getString("AddTime"));
		JSONObject department = store.find("departments", "ID", question.getIntValue("Department"));
		row.put("DepartmentName", department == null ? "" : department.getString("Name"));
		JSONObject type = store.find("dictionary", "ID", question.getIntValue("Type"));
		row.put("QuestionTypeName", type == null ? "" : type.getString("DtyName"));
		int replies = 0;
		for (JSONObject comment : records(store, "questionComments")) {
			if (comment.getIntValue("QuestionID") == question.getIntValue("ID")) {
				replies++;
			}
		}
		row.put("ReplyCount", replies);
		JSONObject user = store.find("users", "ID", question.getIntValue("UserID"));
		row.put("UName", user == null ? "" : user.getString("user_name"));
		row.put("UPic", user == null ? "" : user.getString("user_picture"));
		row.put("ImageUrl", question.getString("ImageUrl"));
		row.put("isCheck", question.getIntValue("IsCheck"));
		row.put("ReplyTime", question.getString("ReplyTime"));
		row.put("ReplyContent", question.getString("ReplyContent"));
		return row;
	}

	private static List<JSONObject> records(Store store, String name) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object item : store.list(name)) {
			rows.add((JSONObject) item);
		}
		return rows;
	}

	/** By AddTime ("yyyy-MM-dd HH:mm:ss"), then ID, both descending. */
	private static void newestFirst(List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.getString("AddTime").compareTo(a.getString("AddTime"));
				return byTime != 0 ? byTime : b.getIntValue("ID") - a.getIntValue("ID");
			}
		});
	}

	/** Page index (from 1) of size rows; size 0 or less gives them all. */
	private static JSONArray page(List<JSONObject> rows, int index, int size) {
		JSONArray page = new JSONArray();
		if (size <= 0) {
			page.addAll(rows);
			return page;
		}
		for (int i = Math.max(index - 1, 0) * size; i < rows.size() && i < index * size; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
