/*
 * Wraps the async HTTP handler so a loading dialog can be shown while a request runs, and turns
 * the raw response into two simpler callbacks for subclasses. onStart shows the dialog and
 * onFinish dismisses it, both only when isShowDialog was set. The success path decodes the body as
 * UTF-8 and passes the text to the abstract onSuccess(String). The failure path logs the error and
 * calls the abstract onFailure(). Both result paths clear the activity's isPost flag before
 * calling the subclass.
 */
package so.edoctor.net;

import com.lanbelia.android.loghandler.ErrorHandler;
import com.lanbelia.android.network.LoadingDialog;
import com.lanbelia.android.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import so.edoctor.activity.LanbeliaBaseNetActivity;

/**
 * <h1>{@link AsyncHttpResponseHandler}</h1>
 * 在请求网络开始时有一个dialog显示
 */
public abstract class LoadingResponseHandler extends AsyncHttpResponseHandler {

	private static final String TAG = "LoadingResponseHandler";

	/**
	 * Built in the constructor for every handler, even when isShowDialog is false, in which case
	 * it is never shown.
	 */
	private LoadingDialog loadingDialog;

	private boolean isShowDialog;

	private LanbeliaBaseNetActivity activity;

	public LoadingResponseHandler(LanbeliaBaseNetActivity activity) {
		// The one-argument form always shows the dialog.
		this(activity, true);
	}

	public LoadingResponseHandler(LanbeliaBaseNetActivity activity,
			boolean isShowDialog) {
		this.activity = activity;
		this.isShowDialog = isShowDialog;

		loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onStart() {
		// The isShowing check avoids calling show on a dialog that is already visible.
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
		String response;
		try {
			// If UTF-8 decoding fails, the subclass gets onFailure() instead of onSuccess, and the
			// exception is only printed.
			response = new String(responseBody, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			onFailure();
			e.printStackTrace();
			return;
		}
		onSuccess(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.isPost = false;
		// Status code and body are only logged, not passed on, so the subclass learns only that
		// the request failed.
		String errorMsg = "错误信息：" + ErrorHandler.throwableToString(error);
		LogUtil.d(TAG, errorMsg);
		onFailure();
	}

	public abstract void onSuccess(String responseString);

	public abstract void onFailure();

}
