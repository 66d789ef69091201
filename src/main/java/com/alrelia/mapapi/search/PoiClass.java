package com.alrelia.mapapi.search;

/**
 * POI kinds. A kind code is a number written as four hex digits in PoiInfo.poiType, e.g. "A180"
 * for banks. Each kind has a name and a class that tells how a result row shows it: CLASS_FOOD
 * with a price per head, CLASS_HOTEL with a starting price and a grade, the others plainly.
 */
public class PoiClass {

	public static final int CLASS_PLAIN = 0;
	public static final int CLASS_SHOPPING = 1;
	public static final int CLASS_FOOD = 2;
	public static final int CLASS_HOTEL = 5;

	static final int[] KINDS = { 0x2100, 0x2280, 0x3300, 0x5100, 0x7102, 0x7200, 0x7A00, 0x808B,
			0x80B0, 0x9080, 0xA180 };
	static final String[] KIND_NAMES = { "超市", "餐饮", "KTV", "住宿", "政府机构", "医院", "wifi热点",
			"公交站", "自行车租赁点", "景点", "银行" };
	private static final int[] KIND_CLASSES = { CLASS_SHOPPING, CLASS_FOOD, CLASS_PLAIN,
			CLASS_HOTEL, CLASS_PLAIN, CLASS_PLAIN, CLASS_PLAIN, CLASS_PLAIN, CLASS_PLAIN,
			CLASS_PLAIN, CLASS_PLAIN };

	/** The class of a kind given as hex text ("2280" → CLASS_FOOD); CLASS_PLAIN if unknown. */
	public static int getPoiClass(String kind) {
		int i = indexOf(Integer.parseInt(kind, 16));
		return i < 0 ? CLASS_PLAIN : KIND_CLASSES[i];
	}

	/** The name of a kind code (0x7102 → "政府机构"); null if unknown. */
	public static String getPoiKindName(int kind) {
		int i = indexOf(kind);
		return i < 0 ? null : KIND_NAMES[i];
	}

	private static int indexOf(int kind) {
		for (int i = 0; i < KINDS.length; i++) {
			if (KINDS[i] == kind) {
				return i;
			}
		}
		return -1;
	}
}
