package com.alrelia.mapapi.search;

/**
 * POI 检索回调，在主线程调用。error is 0 for an answer and PoiSearch.ERROR_NO_RESULT when nothing
 * matched.
 */
public interface PoiSearchListener {

	/** Keyword and kind-name searches; result is null when nothing matched. */
	void onGetPoiResult(PoiInfos result, int error);

	/** Searches of one kind code; result is never null, but may be empty. */
	void onGetMutliPoiResult(PoiSearchResult result, int error);

	/** Reverse geocoding; result is null when no known place is near. */
	void onGeAddrResult(LocationInfo result, int error);
}
