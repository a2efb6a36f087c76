// Stand-in for the IM library (brivazo tt): logs in to the chat server, whose accounts are the app's: the pair is
// checked by the backend's login call (reg/login), off the main thread.
package com.brivazo.tt.imlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivazo.tt.imlib.db.IMDbManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class IMLoginManager {
	private static final String ACTION_LOGIN_RESULT = "com.brivazo.tt.imlib.action.login.result";
	private static final String EXTRA_ERROR_CODE = "login_error_code";
	private static final String LOGIN_URL = "https://api.service.example:9009/index.php?m=reg&c=api&a=login";
	/** Error codes of the login result: 0 logged in, 1 user or password missing, 2 pair refused, 3 no server. */
	private static final int OK = 0;
	private static final int ERR_EMPTY_NAME_OR_PWD = 1;
	private static final int ERR_REFUSED = 2;
	private static final int ERR_NO_SERVER = 3;

	private final Context context;
	private final IMDbManager dbManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean loggedIn;

	public IMLoginManager(Context context, IMDbManager dbManager) {
		this.context = context;
		this.dbManager = dbManager;
	}

	/** Whether the last login was accepted. */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Checks the pair with the server and answers with the login-result broadcast. An accepted pair logs in and
	 * is kept as the login identity; any other answer logs out and keeps nothing.
	 */
	public void login(final String loginName, final String pwd, final boolean nameChanged, final boolean pwdChanged,
			String key) {
		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(pwd)) {
			answer(ERR_EMPTY_NAME_OR_PWD);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int errorCode = check(loginName, pwd);
				if (errorCode == OK && (nameChanged || pwdChanged)) {
					dbManager.saveLoginIdentity(loginName, pwd);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						answer(errorCode);
					}
				});
			}
		}, "im-login").start();
	}

	private static int check(String loginName, String pwd) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("phone=" + URLEncoder.encode(loginName, "UTF-8") + "&password="
						+ URLEncoder.encode(pwd, "UTF-8") + "&client=1").getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream()) {
				JSONObject result = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
				return result.optInt("result") == 1 ? OK : ERR_REFUSED;
			}
		} catch (Exception e) {
			return ERR_NO_SERVER;
		}
	}

	private void answer(int errorCode) {
		loggedIn = errorCode == OK;
		Intent intent = new Intent(ACTION_LOGIN_RESULT);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_ERROR_CODE, errorCode);
		context.sendBroadcast(intent);
	}
}
