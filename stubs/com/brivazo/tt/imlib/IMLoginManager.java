// Stand-in for the IM library (brivazo tt): logs in to the chat server, here answered in-process.
package com.brivazo.tt.imlib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivazo.tt.imlib.db.IMDbManager;

public class IMLoginManager {
	private static final String ACTION_LOGIN_RESULT = "com.brivazo.tt.imlib.action.login.result";
	private static final String EXTRA_ERROR_CODE = "login_error_code";
	/** Error codes of the login result: 0 logged in, 1 user or password missing. */
	private static final int OK = 0;
	private static final int ERR_EMPTY_NAME_OR_PWD = 1;

	private final Context context;
	private final IMDbManager dbManager;

	public IMLoginManager(Context context, IMDbManager dbManager) {
		this.context = context;
		this.dbManager = dbManager;
	}

	/**
	 * Answers with the login-result broadcast; a non-empty user and password log in and are kept
	 * as the login identity.
	 */
	public void login(String loginName, String pwd, boolean nameChanged, boolean pwdChanged, String key) {
		int errorCode;
		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(pwd)) {
			errorCode = ERR_EMPTY_NAME_OR_PWD;
		} else {
			errorCode = OK;
			if (nameChanged || pwdChanged) {
				dbManager.saveLoginIdentity(loginName, pwd);
			}
		}
		Intent intent = new Intent(ACTION_LOGIN_RESULT);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_ERROR_CODE, errorCode);
		context.sendBroadcast(intent);
	}
}
