/*
 * Wraps the WeChat SDK's IWXAPI to share a web page link to the WeChat timeline and to pass WeChat
 * callback Intents to a handler. The constructor creates the API and registers it with
 * Constants.WX_APP_ID. share then nests a WXWebpageObject in a WXMediaMessage in a
 * SendMessageToWX.Req, and unregisterApp drops the registration.
 */
package so.edoctor.utils;

import android.content.Context;
import android.content.Intent;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXShareUtil {
	public static final String TAG = "WXShareUtil";

	private IWXAPI api;
	private Context mContext;

	public WXShareUtil(Context mContext) {
		super();
		this.mContext = mContext;
		// 此api用来发送消息到微信
		api = WXAPIFactory.createWXAPI(mContext, Constants.WX_APP_ID, false);
		// Registration happens once here, before any request is sent through api.
		api.registerApp(Constants.WX_APP_ID);
	}

	public void unregisterApp() {
		if (api != null) {
			api.unregisterApp();
		}
	}

	/**
	 * 分享到微信朋友圈
	 * 
	 * @param title
	 * @param url
	 */
	public void share(String title, String url) {
		// When WeChat is missing, a toast is shown and nothing is sent.
		if (!this.api.isWXAppInstalled()) {
			ToastAlone.show(mContext,"很抱歉，您没有安装微信！！！");
			return ;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = title;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// WXSceneTimeline sends the link to the timeline, not to a single chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// The boolean only says whether the request was handed to WeChat; it is logged and not
		// acted on.
		boolean sent = api.sendReq(req);
		LogUtil.e(TAG, sent+"");

	}

	/**
	 * The type followed by the current milliseconds, for example "webpage" and 1234 give
	 * "webpage1234"; a null type gives the milliseconds alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 交给IWXAPI处理微信回调的Intent
	 * 
	 * @param intent
	 * @param handler
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		// A null intent or handler is logged and ignored.
		if (intent == null || handler == null) {
			LogUtil.e(TAG, "handleIntent is null");
		} else {
			api.handleIntent(intent, handler);
		}
	}

}
