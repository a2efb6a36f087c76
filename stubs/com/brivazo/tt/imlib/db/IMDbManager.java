// Stand-in for the IM library (brivazo tt): its local store; here only the last login, kept in SharedPreferences.
package com.brivazo.tt.imlib.db;

import android.content.Context;
import android.content.SharedPreferences;

public class IMDbManager {
	private static final String PREFS = "im_login_identity";
	private static final String KEY_LOGIN_ID = "login_id";
	private static final String KEY_PWD = "pwd";

	private final SharedPreferences sp;

	public IMDbManager(Context context) {
		sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The user and password of the last successful login, or null before the first one. */
	public LoginIdentity loadLoginIdentity() {
		String loginId = sp.getString(KEY_LOGIN_ID, null);
		if (loginId == null) {
			return null;
		}
		return new LoginIdentity(loginId, sp.getString(KEY_PWD, null));
	}

	public void saveLoginIdentity(String loginId, String pwd) {
		sp.edit().putString(KEY_LOGIN_ID, loginId).putString(KEY_PWD, pwd).commit();
	}

	public static class LoginIdentity {
		public final String loginId;
		public final String pwd;

		public LoginIdentity(String loginId, String pwd) {
			this.loginId = loginId;
			this.pwd = pwd;
		}
	}
}
