/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): no push service here.
 * The SDK's base activity; here a plain Activity that adds nothing.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
