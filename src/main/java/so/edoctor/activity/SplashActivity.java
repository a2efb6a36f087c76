/*
 * Splash screen that waits three seconds on a background thread and then, through a main-thread
 * Handler, opens the login screen and closes itself. It also holds an automatic login path:
 * postLogin sends stored credentials, and on success opens the main screen and re-posts the
 * returned profile through postSubmitSetting, whose success finishes the splash.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import so.edoctor.R;
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.UserInfo;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.utils.SPUserUtil;

/**
 * 欢迎界面
 */
public class SplashActivity extends LanbeliaBaseNetActivity{
	private Intent intent;
	private SPUserUtil spUser;
	private UserInfo user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		
	}

	/**
	 * Created during instance setup on the main thread, so handleMessage runs there and may start
	 * activities; only message 0 is acted on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				startLogin();
			}
		}
	};
	/**
	 * finish() after starting the login screen removes the splash from the back stack.
	 */
	private void startLogin(){
		intent = new Intent(this,UserLoginActivity.class);
		startActivity(intent);
		finish();

	}
	/**
	 * Every failure path ends in startLogin. Error 402 shows a password mismatch message, other
	 * server errors show the server's message, and an exception while handling the reply or a
	 * network failure shows a generic message.
	 */
	private void postLogin() {
		RequestParams param = new RequestParams();

		param.put("phone", user.getPhone());
		param.put("password", user.getPassWord());
		param.put("client", Constants.USER_CLIENT_TAG);
		post("https://api.server.example:9009/index.php?m=reg&c=api&a=login", param,
				new LoadingResponseHandler(this, false) {

					@Override
					public void onSuccess(String result) {
						LogUtil.e(TAG, result);
						try {
							BaseBean<UserInfo> bean = new Gson().fromJson(
									result,
									new TypeToken<BaseBean<UserInfo>>() {
									}.getType());
							if (bean.getResult() == 1) {
								UserInfo userInfo = bean.getData();
								JPushInterface.setAlias(SplashActivity.this,
										userInfo.getUserid(), null);
								// "0" marks an unset nickname; the phone number is sent in its
								// place.
								if(userInfo.getNickname().equals("0")){
									userInfo.setNickname( userInfo.getPhone());
								}
								intent = new Intent(mContext, MainActivity.class);
								startActivity(intent);
								// The splash is not finished here; that happens only when this
								// profile post returns result 1.
								postSubmitSetting(userInfo);
							} else if(bean.getError_no() == 402){
								ToastAlone.showToast(mContext, "用户名和密码不匹配", Toast.LENGTH_SHORT);
								startLogin();
							}else {
								LogUtil.e("其他错误");
								ToastAlone.showToast(mContext,
										bean.getError_msg(), Toast.LENGTH_SHORT);
								startLogin();
							}
						} catch (Exception e) {
							LogUtil.e( "trycatch");
							ToastAlone.showToast(mContext, "登录失败", Toast.LENGTH_SHORT);
							startLogin();
						}
					}

					@Override
					public void onFailure() {
						LogUtil.e( "onfail");
						ToastAlone.showToast(
								mContext,
								R.string.error_login_network,
								Toast.LENGTH_SHORT);
						startLogin();
					}
				});
	}

	/**
	 * Sends the logged-in profile with the same field names as the profile screen; a failed post
	 * or a non-1 result leaves this activity open.
	 */
	private void postSubmitSetting(UserInfo userInfo){
		RequestParams params = new RequestParams();
		params.put("nickname", userInfo.getNickname());
		params.put("gender", userInfo.getGender());
		params.put("client", Constants.USER_CLIENT_TAG);
		params.put("phone", userInfo.getPhone());
		params.put("card", userInfo.getCard());
		params.put("address", userInfo.getAddress());
		params.put("wx", userInfo.getWx());
		params.put("email", userInfo.getEmail());
		params.put("age", userInfo.getAge());
		post("https://api.server.example:9009/index.php?m=member&c=api&a=personal_setup", params, new LoadingResponseHandler(this, false) {
			
			
			@Override
			public void onFailure() {
				
			}
			
			@Override
			public void onSuccess(String result) {
				BaseBean<UserInfo> bean = new Gson().fromJson(result, new TypeToken<BaseBean<UserInfo>>(){}.getType());
				if(bean.getResult() == 1){
					finish();
				}
				
			}
		});
	}


	@Override
	protected void initData() {
		spUser = new SPUserUtil();
		// 延时3秒后进入登录界面
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Any exception, including an interrupt, skips the message, so the login
					// screen is then never opened.
					Thread.sleep(3*1000);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
