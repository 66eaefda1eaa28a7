/*
 * Stand-in for JPush's InstrumentedActivity (a push service, so a plain stand-in): an
 * android.app.Activity with nothing added, written from the app's calls (BaseActivity extends it).
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
