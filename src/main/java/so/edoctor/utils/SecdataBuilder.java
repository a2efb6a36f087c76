/*
 * Builds an encrypted signature string that describes the device, the app and the signed-in user.
 * build ties a new instance to a Context, and getSign calls init to refresh every field from
 * Build, the app version, the network type, the stored user and the stored city. It then joins the
 * fields as key=value pairs separated by '&' and encrypts the text with XXTEA.encrypt64.
 */
package so.edoctor.utils;

import android.content.Context;
import android.os.Build;

import com.lanbelia.android.protocol.XXTEA;
import com.lanbelia.android.utils.AppUtil;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.SPUtil;

import so.edoctor.bean.UserInfo;

public class SecdataBuilder {
	private SPUtil spUtil;
	private EnvironmentUtil environment;
	private Context context;
	
	private String PLATFORM; // 平台
	private String mLanguage; // 语言
	private String mDevicetoken; // 设备devicetoken
	private String mAppVersion ; //app版本号
	private String mDeviceVersion ; //设备版本号
	private String mDname ; //设备名称
	private int mNetType ; // 网络类型
	private String mDid ; // 设备id
	private String mModel; // 设备型号
	private String mUserId;
	private String mAppType;
	private String mAppID;
	/**百度定位获取的城市**/
	private String mCity;
	
	/**
	 * 构造
	 * @param context
	 */
	public static SecdataBuilder build(Context context) {
		return new SecdataBuilder(context);
	}
	
	private SecdataBuilder(Context context) {
		this.context = context;
		environment = new EnvironmentUtil(context);
		spUtil = SPUtil.getInstance();
	}
	
	/**
	 * Recomputes every field on each call, so a sign reflects the current user, network and city.
	 */
	public void init() {
		PLATFORM = "android";
		mLanguage = "zh";
		mDevicetoken = CommonUtils.getUserId();
		mAppVersion = AppUtil.getAppVersionName(context);
		mNetType = NetWorkState.getNetworkType(context);
		// The device id is sent as the MD5 of environment.getIMEI(), not as the raw value.
		mDid = getEncryptCode(environment.getIMEI());
		mDname = Build.BRAND;
		// The SDK level becomes a decimal string, for example 23 becomes "23".
		mDeviceVersion = Build.VERSION.SDK_INT + "";
		mModel = Build.MODEL;
		// Reset to empty first, so with no stored UserInfo the _userid value is empty rather than
		// left over from an earlier call.
		mUserId = "";
		UserInfo bean = new SPUserUtil().getUserBean();
		if(bean != null)
			mUserId = bean.getUserid();
		mCity = spUtil.getString(Constants.DATA_CITY, "");
	}
	
	public String getSign() {
		// init runs before the string is built, so each call reads fresh state.
		init();
		StringBuilder sb = new StringBuilder();
		sb.append("_userid=").append(mUserId);
		sb.append("&_did=").append(mDid);
		sb.append("&_dname=").append(mDname);
		// Whole seconds, truncated: 12345678 ms gives 12345.
		sb.append("&_requesttime=").append(System.currentTimeMillis() / 1000);
		sb.append("&_language=").append(mLanguage);
		sb.append("&_version=").append(mDeviceVersion);
		sb.append("&_appversion=").append(mAppVersion);
		sb.append("&_devicetoken=").append(mDevicetoken);
		sb.append("&_model=").append(mModel);
		sb.append("&_network=").append(mNetType);
		sb.append("&_systemtype=").append(PLATFORM);
		sb.append("&_apptype=").append(mAppType);
		sb.append("&_appid=").append(mAppID);
		sb.append("&_city=").append(mCity);
		LogUtil.i(sb.toString());
		// The caller receives only the XXTEA.encrypt64 output of the joined text.
		String result = XXTEA.encrypt64(sb.toString());
		LogUtil.i(result);
		return result;
	}
	
	private static String getEncryptCode(String source) {
		return MD5Util.getMD5Str(source);
	}

}
