/*
 * Replacement for the city web service (own code written from the app's callers): the operations
 * of the enterprise screens (ui/enterprise) over the store's "enterprises", "products", "jobs" and
 * "ads" collections (seed-enterprise.json). Products and jobs keep their enterprise as MonadID; the
 * replies add its MonadName and LogoUrl. Every reply is {"state","data","msg"}:
 * state 1 with the records in data, state 0 with the message the app toasts.
 */
package stubserver.city;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class EnterpriseOps {

	private EnterpriseOps() {
	}

	static Map<String, Op> ops() {
		Map<String, Op> ops = new LinkedHashMap<String, Op>();
		ops.put("EnterpriseInformation", EnterpriseOps::enterpriseInformation);
		ops.put("MonadDetailed", EnterpriseOps::monadDetailed);
		ops.put("EnterpriseProduct", EnterpriseOps::enterpriseProduct);
		ops.put("EnterpriseRecruitment", EnterpriseOps::enterpriseRecruitment);
		ops.put("S_Ad", EnterpriseOps::ad);
		ops.put("S_EnterpriseSearch", EnterpriseOps::enterpriseSearch);
		ops.put("S_ProductSearch", EnterpriseOps::productSearch);
		ops.put("S_RecruitmentSearch", EnterpriseOps::recruitmentSearch);
		return ops;
	}

	/** Rank: the enterprises whose Rank is at least that (0 = all, 1 = the recommended ones), by ID. */
	static String enterpriseInformation(Map<String, String> p, Store store) {
		int rank = Op.intParam(p, "Rank", 0);
		JSONArray data = new JSONArray();
		for (Object item : store.list("enterprises")) {
			if (((JSONObject) item).getIntValue("Rank") >= rank) {
				data.add(item);
			}
		}
		return Op.reply(1, data, "");
	}

	/** MonadID: that enterprise's record, or state 0. */
	static String monadDetailed(Map<String, String> p, Store store) {
		JSONObject monad = store.find("enterprises", "ID", p.get("MonadID"));
		if (monad == null) {
			return Op.reply(0, "", "该企业不存在");
		}
		return Op.reply(1, monad, "");
	}

	/** MonadID (0 = every enterprise), pageIndex (from 1), pageSize (0 = all): products, newest first. */
	static String enterpriseProduct(Map<String, String> p, Store store) {
		List<JSONObject> rows = withMonad(store, "products", Op.intParam(p, "MonadID", 0));
		return Op.reply(1, page(rows, Op.intParam(p, "pageIndex", 1), Op.intParam(p, "pageSize", 0)), "");
	}

	/** MonadID (0 = every enterprise), Page (from 1), Count (0 = all): jobs, newest first. */
	static String enterpriseRecruitment(Map<String, String> p, Store store) {
		List<JSONObject> rows = withMonad(store, "jobs", Op.intParam(p, "MonadID", 0));
		return Op.reply(1, page(rows, Op.intParam(p, "Page", 1), Op.intParam(p, "Count", 0)), "");
	}

	/** ClassID: the banners of that class (10 = enterprise tabs). */
	static String ad(Map<String, String> p, Store store) {
		JSONArray data = new JSONArray();
		for (Object item : store.list("ads")) {
			if (String.valueOf(((JSONObject) item).get("ClassID")).equals(p.get("ClassID"))) {
				data.add(item);
			}
		}
		return Op.reply(1, data, "");
	}

	/** Enterprise: enterprises whose name, short name, industry or business scope holds the text. */
	static String enterpriseSearch(Map<String, String> p, Store store) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object item : store.list("enterprises")) {
			rows.add((JSONObject) item);
		}
		return search(rows, p.get("Enterprise"), "没有找到相关企业", "MonadName", "Abbreviation", "IndustryName",
				"BusinessScope");
	}

	/** Product: products whose name, brand, type or enterprise holds the text, newest first. */
	static String productSearch(Map<String, String> p, Store store) {
		return search(withMonad(store, "products", 0), p.get("Product"), "没有找到相关产品", "Name", "ProductName",
				"ProductBrand", "ProductTypeName", "MonadName");
	}

	/** Product (sic, the app's key): jobs whose position, enterprise or city holds the text, newest first. */
	static String recruitmentSearch(Map<String, String> p, Store store) {
		return search(withMonad(store, "jobs", 0), p.get("Product"), "没有找到相关职位", "PositionName", "MonadName",
				"City");
	}

	/** The rows where one of the fields holds text (ignoring case); none gives state 0 with empty. */
	private static String search(List<JSONObject> rows, String text, String empty, String... fields) {
		String key = text.trim().toLowerCase();
		JSONArray data = new JSONArray();
		for (JSONObject row : rows) {
			for (String field : fields) {
				String value = row.getString(field);
				if (value != null && value.toLowerCase().contains(key)) {
					data.add(row);
					break;
				}
			}
		}
		if (data.isEmpty()) {
			return Op.reply(0, "", empty);
		}
		return Op.reply(1, data, "");
	}

	/**
	 * Copies of a collection's records of one enterprise (monadId 0 = all) with that enterprise's
	 * MonadName and LogoUrl; newest Add_Time first.
	 */
	private static List<JSONObject> withMonad(Store store, String name, int monadId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object item : store.list(name)) {
			JSONObject record = (JSONObject) item;
			if (monadId != 0 && record.getIntValue("MonadID") != monadId) {
				continue;
			}
			JSONObject row = new JSONObject(true);
			row.putAll(record);
			JSONObject monad = store.find("enterprises", "ID", record.get("MonadID"));
			if (monad != null) {
				row.put("MonadName", monad.getString("MonadName"));
				row.put("LogoUrl", monad.getString("LogoUrl"));
			}
			rows.add(row);
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("Add_Time").compareTo(a.getString("Add_Time"));
			}
		});
		return rows;
	}

	/** Page index (from 1) of size rows; size 0 gives every row, a page past the end none. */
	private static JSONArray page(List<JSONObject> rows, int index, int size) {
		JSONArray data = new JSONArray();
		if (size <= 0) {
			data.addAll(rows);
			return data;
		}
		int from = (Math.max(index, 1) - 1) * size;
		for (int i = from; i < rows.size() && i < from + size; i++) {
			data.add(rows.get(i));
		}
		return data;
	}
}
