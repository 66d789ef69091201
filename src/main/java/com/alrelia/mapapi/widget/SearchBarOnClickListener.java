/*
 * Receives the three taps of the search bar.
 */
package com.alrelia.mapapi.widget;

/**
 * 搜索栏点击监听器。
 */
public interface SearchBarOnClickListener {

	void onVoiceClick();

	void onSearchClick();

	void onMoreClick();
}
