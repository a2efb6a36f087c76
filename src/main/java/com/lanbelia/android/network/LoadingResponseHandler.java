/*
 * Lets callers implement only a string-level success and a no-argument failure on top of an
 * AsyncHttpResponseHandler. A LoadingDialog built in the constructor is shown in onStart and
 * dismissed in onFinish, but only when dialog display is enabled. Both result callbacks clear the
 * activity's isPost flag before handing control to the subclass.
 */
package com.lanbelia.android.network;

import com.lanbelia.android.base.LanbeliaBaseNetActivity;
import com.lanbelia.android.loghandler.ErrorHandler;
import com.lanbelia.android.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class LoadingResponseHandler extends AsyncHttpResponseHandler {

	public static final String TAG = "LoadingResponseHandler";

	private LanbeliaBaseNetActivity activity;
	private LoadingDialog loadingDialog;
	private boolean isShowDialog;

	/**
	 * Shows the loading dialog by default.
	 */
	public LoadingResponseHandler(LanbeliaBaseNetActivity activity) {
		this(activity, true);
	}

	public LoadingResponseHandler(LanbeliaBaseNetActivity activity, boolean isShowDialog) {
		this.activity = activity;
		this.isShowDialog = isShowDialog;
		loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onStart() {
		if (isShowDialog && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onFinish() {
		if (isShowDialog && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.isPost = false;
		String strResponse = "";
		try {
			// If the UTF-8 charset is unsupported, the subclass gets onFailure() instead of a
			// string, and onSuccess(String) is not called.
			strResponse = new String(responseBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			onFailure();
			e.printStackTrace();
			return;
		}
		onSuccess(strResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.isPost = false;
		// The error is only logged at debug level, so subclasses see neither the status code nor
		// the cause.
		String e = "错误信息：" + ErrorHandler.throwableToString(error);
		LogUtil.d(TAG, e);
		onFailure();
	}

	public abstract void onSuccess(String response);

	public abstract void onFailure();

}
