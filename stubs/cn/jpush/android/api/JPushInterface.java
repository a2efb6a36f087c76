// Stand-in for the JPush push service: keeps the alias on the device and answers at once.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_ALIAS = "alias";

	private JPushInterface() {
	}

	/** No push log to switch here. */
	public static void setDebugMode(boolean debug) {
	}

	/** No push connection to open here. */
	public static void init(Context context) {
	}

	/** Records the alias the pushes would be addressed to and reports success (0) to the callback. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		sp.edit().putString(KEY_ALIAS, alias).commit();
		if (callback != null) {
			// JPush can also report failure codes; this stub always reports 0.
			callback.gotResult(0, alias, null);
		}
	}

	/** Usage statistics of a screen shown; nothing to count here. */
	public static void onResume(Context context) {
	}

	/** Usage statistics of a screen left; nothing to count here. */
	public static void onPause(Context context) {
	}
}
