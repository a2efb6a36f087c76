/*
 * Base class for screens that call the server. onCreate creates an HTTP client and takes the
 * shared image loader. Every request goes through post, which adds a signature parameter and
 * refuses overlapping calls unless async mode is on. It also passes resume and pause to the push
 * library.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lanbelia.android.base.LanbeliaBaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.utils.SecdataBuilder;

public abstract class LanbeliaBaseNetActivity extends LanbeliaBaseActivity {
	protected AsyncHttpClient asyncHttpClient;
	/**
	 * Set when a request is sent; while it is true and async mode is off, post refuses new calls.
	 */
	public boolean isPost = false;
	private boolean isAsync = false;
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.asyncHttpClient = new AsyncHttpClient();
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Passing true lets post send while isPost is still set.
	 */
	public void setAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}

	public void setAsyncPost() {
		setAsync(true);
	}

	/**
	 * post请求，附带签名参数
	 */
	protected void post(String url, RequestParams params,
			LoadingResponseHandler handler) {
		// A second call while a request is pending only shows a "please wait" toast and returns.
		if (!isAsync && isPost) {
			Toast.makeText(mContext, "正在请求数据，请稍后", Toast.LENGTH_SHORT).show();
			return;
		}
		// A null set is replaced by a new one so the signature can be added; the two-argument post
		// always arrives here with null.
		if (params == null) {
			params = new RequestParams();
		}
		// Adds the signature under Constants.SECDATA_KEY, built by SecdataBuilder from the
		// context.
		params.put(Constants.SECDATA_KEY, SecdataBuilder.build(mContext).getSign());
		// The flag is raised before the send, so a second click right away is already blocked.
		isPost = true;
		this.asyncHttpClient.post(mContext, url, params, handler);
	}

	/**
	 * post请求，附带签名参数
	 */
	protected void post(String url, LoadingResponseHandler handler) {
		post(url, null, handler);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push library is told about each resume and pause of this screen.
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

}
