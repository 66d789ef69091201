/*
 * Splits per-month bill lists into income-only and spending-only copies by comparing each entry's
 * inOrOut with "in" or "out". Null or empty months become null, a month with entries but no
 * matches becomes an empty list, and the outer order is kept. Each call also stores its result and
 * its last month list in the public static fields, overwriting whatever an earlier call left
 * there.
 */
package com.norlevia;

import com.domain.UserAllComeEntity;

import java.util.ArrayList;
import java.util.List;

public class IphoneExpandableListActivityHandle {
	public static List<List<UserAllComeEntity>> billallmonthlistsIn = null;
	public static List<List<UserAllComeEntity>> billallmonthlistsOut = null;
	public static List<UserAllComeEntity> userallComeEntityListIn = null;
	public static List<UserAllComeEntity> userallComeEntityListOut = null;

	public static List<List<UserAllComeEntity>> getIn(
			List<List<UserAllComeEntity>> billallmonthlists) {
		billallmonthlistsIn = new ArrayList<List<UserAllComeEntity>>();
		// A null argument yields an empty outer list rather than null.
		if (billallmonthlists != null) {
			for (List<UserAllComeEntity> list : billallmonthlists) {
				if (list != null && list.size() != 0) {
					userallComeEntityListIn = new ArrayList<UserAllComeEntity>();
					for (UserAllComeEntity userAllComeEntity : list) {
						if (userAllComeEntity.getInOrOut().equals("in")) {
							userallComeEntityListIn.add(userAllComeEntity);
						}
					}
					billallmonthlistsIn.add(userallComeEntityListIn);
				} else {
					billallmonthlistsIn.add(null);
				}
			}
		}
		return billallmonthlistsIn;
	}

	public static List<List<UserAllComeEntity>> getOut(
			List<List<UserAllComeEntity>> billallmonthlists) {
		billallmonthlistsOut = new ArrayList<List<UserAllComeEntity>>();
		if (billallmonthlists != null) {
			for (List<UserAllComeEntity> list : billallmonthlists) {
				if (list != null && list.size() != 0) {
					userallComeEntityListOut = new ArrayList<UserAllComeEntity>();
					for (UserAllComeEntity userAllComeEntity : list) {
						// equals is called on the entry's own value, so an entry whose inOrOut was
						// set to null throws NullPointerException here.
						if (userAllComeEntity.getInOrOut().equals("out")) {
							userallComeEntityListOut.add(userAllComeEntity);
						}
					}
					billallmonthlistsOut.add(userallComeEntityListOut);
				} else {
					billallmonthlistsOut.add(null);
				}
			}
		}
		return billallmonthlistsOut;
	}
}
