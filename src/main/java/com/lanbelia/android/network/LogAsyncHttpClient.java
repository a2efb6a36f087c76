/*
 * Logs each POST's URL and parameters under the tag given at construction, then sends the request
 * unchanged through AsyncHttpClient.
 */
package com.lanbelia.android.network;

import com.lanbelia.android.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class LogAsyncHttpClient extends AsyncHttpClient {

	private String tag;

	public LogAsyncHttpClient(String tag) {
		this.tag = tag;
	}

	@Override
	public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		LogUtil.d(tag, "请求地址：" + url);
		// Null params get their own log line instead of having toString called on null.
		if (params != null) {
			LogUtil.d(tag, "请求参数：" + params.toString());
		} else {
			LogUtil.d(tag, "无请求参数");
		}
		return super.post(url, params, responseHandler);
	}
}
