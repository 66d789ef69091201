/*
 * Replacement for the bicycle and wallet backend (not to be had here): own code written from the
 * app's callers. This is its in-memory state, seeded from seed.json; BikeServer serves it.
 */
package stubserver.bike;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Users, devices, bikes, borrowings, promotions, red bags, recharge orders and deal records. Money
 * is kept in cents. Every access goes through BikeServer, which holds the store's lock.
 */
class BikeStore {

	static class User {
		String username, password, mobile;
		String paypassword = "";	// "" = not set
		String idcard = "";			// "" = not submitted
		String idcardgrant = "未绑定";
		long balance;				// cents
		long resetWaitStart;		// 0 = no pay-password reset waiting
		List<Device> devices = new ArrayList<Device>();

		Device device(String deviceid) {
			for (Device d : devices) {
				if (d.deviceid.equals(deviceid)) {
					return d;
				}
			}
			return null;
		}
	}

	static class Device {
		String deviceid, systype, mactype;
		boolean bound;
	}

	static class Bike {
		String sn;
		long deposit;				// cents
		String borrower;			// username, null while docked
	}

	/** One borrowing; end 0 while the bike is out. */
	static class BikeRecord {
		String username, sn;
		long deposit, start, end, fee;
	}

	static class Promotion {
		String ocode, oname, businessname;
		long money;
		int nums, attendnums, oclass, deleteflag;
		long actstartdate, actenddate;
	}

	static class RedBag {
		String redbagocode, username;
		Promotion promotion;
		long money, startdate, enddate, usedate;
		int status;					// 1 usable, 2 used
	}

	static class RechargeOrder {
		String flowid, username, source, ocode;
		long money;
		boolean paid, cancelled;
	}

	/** A line of the transaction list; status 1 交易成功, 2 支付成功, 3 等待付款. */
	static class Deal {
		String flowid, username, inOrOut, toshop = "", receiptcode = "", deviceid = "",
				ocomment = "", oclass, source;
		int status;
		long money, otime;
		boolean deleted;
	}

	long feeFreeMinutes;
	long feePerHour;				// cents

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Bike> bikes = new LinkedHashMap<String, Bike>();
	final List<BikeRecord> bikeRecords = new ArrayList<BikeRecord>();
	final Map<String, Promotion> promotions = new LinkedHashMap<String, Promotion>();
	final List<RedBag> redBags = new ArrayList<RedBag>();
	final Map<String, RechargeOrder> orders = new HashMap<String, RechargeOrder>();
	final List<Deal> deals = new ArrayList<Deal>();
	/** Pay code shown as QR → [username, deviceid]. */
	final Map<String, String[]> payCodes = new HashMap<String, String[]>();

	private int sequence;

	/** Reads the seed file (see seed.json). */
	static BikeStore load(File file) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		JSONObject seed = JSON.parseObject(text);
		BikeStore store = new BikeStore();
		JSONObject fee = seed.getJSONObject("bikefee");
		store.feeFreeMinutes = fee.getLongValue("freeminutes");
		store.feePerHour = cents(fee.getString("perhour"));

		JSONArray users = seed.getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			JSONObject o = users.getJSONObject(i);
			User u = new User();
			u.username = o.getString("username");
			u.password = o.getString("password");
			u.mobile = o.getString("mobile");
			u.paypassword = str(o.getString("paypassword"));
			u.idcard = str(o.getString("idcard"));
			if (u.idcard.length() > 0) {
				u.idcardgrant = o.getString("idcardgrant");
			}
			u.balance = cents(o.getString("balance"));
			JSONArray devices = o.getJSONArray("devices");
			for (int j = 0; devices != null && j < devices.size(); j++) {
				JSONObject d = devices.getJSONObject(j);
				Device dev = new Device();
				dev.deviceid = d.getString("deviceid");
				dev.systype = d.getString("systype");
				dev.mactype = d.getString("mactype");
				dev.bound = true;
				u.devices.add(dev);
			}
			store.users.put(u.username, u);
		}

		JSONArray bikes = seed.getJSONArray("bikes");
		for (int i = 0; i < bikes.size(); i++) {
			JSONObject o = bikes.getJSONObject(i);
			Bike b = new Bike();
			b.sn = o.getString("sn");
			b.deposit = cents(o.getString("deposit"));
			store.bikes.put(b.sn, b);
		}

		JSONArray promotions = seed.getJSONArray("promotions");
		for (int i = 0; i < promotions.size(); i++) {
			JSONObject o = promotions.getJSONObject(i);
			Promotion p = new Promotion();
			p.ocode = o.getString("ocode");
			p.oname = o.getString("oname");
			p.businessname = o.getString("businessname");
			p.money = cents(o.getString("money"));
			p.nums = o.getIntValue("nums");
			p.attendnums = o.getIntValue("attendnums");
			p.oclass = o.getIntValue("oclass");
			p.deleteflag = o.getIntValue("deleteflag");
			p.actstartdate = day(o.getString("actstartdate"));
			p.actenddate = day(o.getString("actenddate"));
			store.promotions.put(p.ocode, p);
		}

		JSONArray bags = seed.getJSONArray("redbags");
		for (int i = 0; i < bags.size(); i++) {
			JSONObject o = bags.getJSONObject(i);
			RedBag r = new RedBag();
			r.username = o.getString("username");
			r.promotion = store.promotions.get(o.getString("ocode"));
			r.money = r.promotion.money;
			r.startdate = day(o.getString("startdate"));
			r.enddate = day(o.getString("enddate"));
			r.status = o.getIntValue("status");
			r.redbagocode = store.newRedBagCode();
			store.redBags.add(r);
		}
		return store;
	}

	// ------------------------------------------------------------------ lookups

	User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	BikeRecord openBorrowing(String username) {
		for (BikeRecord r : bikeRecords) {
			if (r.username.equals(username) && r.end == 0) {
				return r;
			}
		}
		return null;
	}

	BikeRecord lastBorrowing(String username) {
		BikeRecord last = null;
		for (BikeRecord r : bikeRecords) {
			if (r.username.equals(username)) {
				last = r;
			}
		}
		return last;
	}

	RedBag redBag(String redbagocode) {
		for (RedBag r : redBags) {
			if (r.redbagocode.equals(redbagocode)) {
				return r;
			}
		}
		return null;
	}

	int usableRedBags(String username) {
		int n = 0;
		for (RedBag r : redBags) {
			if (r.username.equals(username) && r.status == 1) {
				n++;
			}
		}
		return n;
	}

	Deal deal(String username, String flowid) {
		for (Deal d : deals) {
			if (d.username.equals(username) && d.flowid.equals(flowid) && !d.deleted) {
				return d;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ changes

	Deal addDeal(String prefix, String username, String inOrOut, int status, long money,
			long now, String oclass, String source, String ocomment) {
		Deal d = new Deal();
		d.flowid = newFlowid(prefix, now);
		d.username = username;
		d.inOrOut = inOrOut;
		d.status = status;
		d.money = money;
		d.otime = now;
		d.oclass = oclass;
		d.source = source;
		d.ocomment = ocomment;
		deals.add(d);
		return d;
	}

	/** A red bag of the promotion for the user, if it has any left. */
	RedBag grantRedBag(Promotion p, String username, long now) {
		if (p.deleteflag != 0 || p.attendnums >= p.nums) {
			return null;
		}
		p.attendnums++;
		RedBag r = new RedBag();
		r.username = username;
		r.promotion = p;
		r.money = p.money;
		r.startdate = now;
		r.enddate = p.actenddate;
		r.status = 1;
		r.redbagocode = newRedBagCode();
		redBags.add(r);
		return r;
	}

	String newFlowid(String prefix, long now) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(now)
				+ String.format("%04d", ++sequence);
	}

	/** Red-bag codes start with "18" (the pay-code screen labels them by that). */
	String newRedBagCode() {
		return "18" + String.format("%012d", 100000000L + (++sequence));
	}

	// ------------------------------------------------------------------ helpers

	static long cents(String decimal) {
		return new BigDecimal(decimal.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP)
				.longValueExact();
	}

	/** Cents as the decimal text the app shows, e.g. 0 → "0.0", 1250 → "12.5". */
	static String yuan(long cents) {
		return String.valueOf(cents / 100.0);
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static long day(String yyyyMMdd) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("seed date " + yyyyMMdd, e);
		}
	}
}
