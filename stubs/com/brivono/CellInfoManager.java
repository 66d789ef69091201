package com.brivono;

import android.content.Context;

/**
 * Stand-in: the cell towers around the phone, for CellLocationManager (see there).
 */
public class CellInfoManager {

	public CellInfoManager(Context context) {
	}
}
