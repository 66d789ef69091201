/*
 * Holds static final boolean flags for other code to read as fixed settings; all are false except
 * USE_DUMPCATCHER.
 */
package com.brivono;

public class FoursquaredSettings {

	public static final boolean DEBUG = false;

	public static final boolean DUMPCATCHER_TEST = false;

	public static final boolean USE_DUMPCATCHER = true;

	public static final boolean LOCATION_DEBUG = false;

	public static final boolean USE_DEBUG_SERVER = false;

}
