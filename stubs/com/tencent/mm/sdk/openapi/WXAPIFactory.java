// Stand-in for the WeChat SDK: makes the handle that talks to the WeChat app (package com.tencent.mm) on the device.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
	static final String WX_PACKAGE = "com.tencent.mm";
	/** Extras of the request handed to WeChat, and of the answer WeChat sends back. */
	static final String EXTRA_APP_ID = "wx_app_id";
	static final String EXTRA_TRANSACTION = "wx_transaction";
	static final String EXTRA_SCENE = "wx_scene";
	static final String EXTRA_ERR_CODE = "wx_err_code";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// checkSignature is ignored here. The SDK then checks the installed WeChat's signature.
		return new WXApi(context.getApplicationContext(), appId);
	}

	private static class WXApi implements IWXAPI {
		private final Context mContext;
		private String mAppId;

		WXApi(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return true;
		}

		@Override
		public void unregisterApp() {
			mAppId = null;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/** Hands a web page share to WeChat; true only when WeChat was started with it. */
		@Override
		public boolean sendReq(BaseReq req) {
			// Only SendMessageToWX.Req is sent here. The SDK sends other request types too.
			if (!(req instanceof SendMessageToWX.Req) || !isWXAppInstalled()) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WX_PACKAGE);
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_APP_ID, mAppId);
			intent.putExtra(EXTRA_TRANSACTION, send.transaction);
			intent.putExtra(EXTRA_SCENE, send.scene);
			if (send.message != null) {
				intent.putExtra(Intent.EXTRA_SUBJECT, send.message.title);
				if (send.message.mediaObject instanceof WXWebpageObject) {
					intent.putExtra(Intent.EXTRA_TEXT, ((WXWebpageObject) send.message.mediaObject).webpageUrl);
				}
			}
			try {
				mContext.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		/** Passes WeChat's answer, when the intent carries one, to the handler. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (!intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			handler.onResp(resp);
			return true;
		}
	}
}
