/*
 * PoiSearch sends this only with matches; none gives null and ERROR_NO_RESULT.
 */
package com.alrelia.mapapi.search;

import java.io.Serializable;
import java.util.List;

/**
 * 一次检索的结果。
 */
public class PoiInfos implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<PoiInfo> results;
}
