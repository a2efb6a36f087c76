/*
 * Runs a registration form: fields are checked as focus leaves them, the send button asks the
 * server for an SMS code for an 11-character phone, and submit validates every input before
 * posting. A successful code request starts two background loops: one counts count down from 60
 * and posts each value to handler, which relabels the button; the other counts overTime up to 300.
 * Submit is refused unless that second loop is still running, so registration must follow the last
 * successful code request within about 300 seconds.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.PasswordUtil;

public class UserRegistActivity extends LanbeliaBaseNetActivity {

	private EditText phone, password, rePassword, message, idCard, addr, weixin,
			eMail;
	private int phoneLength, passwordLength;
	private Button sendMsg;
	private int count = 60;//倒计时
	private int overTime;//验证码发送后经过的秒数
	/**
	 * Created on the activity's thread, so messages are handled there, and msg.what is the number
	 * of seconds left. For example, count goes from 60 to 59 and "59秒" is shown; what 0 restores
	 * the label, clickability and background and sets count back to 60.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				sendMsg.setText("发送验证码");
				sendMsg.setClickable(true);
				count = 60;
				sendMsg.setBackgroundResource(R.drawable.send_btn_s);
			} else {
				sendMsg.setText(msg.what + "秒");
			}

		}
	};
	/**
	 * Adds one to overTime each second and ends once it equals 300; because count() zeroes
	 * overTime, a resend while this runs restarts the window without a second thread.
	 */
	private final Runnable overTimeTask = new Runnable() {
		public void run() {
			try {
				while (true) {
					if (overTime != 300) {
						Thread.sleep(1000);
						overTime++;
					} else {
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Not started here, so until a code has been sent isAlive() is false and submit shows the
	 * overtime message.
	 */
	private Thread thread = new Thread(overTimeTask);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_regist);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		phone = (EditText) findViewById(R.id.regist_phone);
		password = (EditText) findViewById(R.id.regist_password);
		rePassword = (EditText) findViewById(R.id.regist_repassword);
		message = (EditText) findViewById(R.id.regist_message);
		idCard = (EditText) findViewById(R.id.regist_idcard);
		addr = (EditText) findViewById(R.id.regist_addr);
		weixin = (EditText) findViewById(R.id.regist_weixin);
		eMail = (EditText) findViewById(R.id.regist_email);
		sendMsg = (Button) findViewById(R.id.sendm);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (!arg1) {
					phoneLength = phone.getText().toString().length();
					if (phoneLength != 11) {
						// Only a warning; send and submit recheck the text length themselves.
						ToastAlone.showToast(UserRegistActivity.this, R.string.error_username,
								Toast.LENGTH_SHORT);
					}
				}
			}
		});
		password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (!arg1) {
					// The result is ignored here; submit calls PasswordUtil.check again and posts
					// only when it returns true.
					PasswordUtil
							.check(mContext, password.getText().toString());
				}
			}
		});
		rePassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (!arg1) {
					if (!rePassword.getText().toString()
							.equals(password.getText().toString())) {
						ToastAlone.showToast(UserRegistActivity.this,
								R.string.error_prepassword, Toast.LENGTH_SHORT);
					}
				}
			}
		});
	}

	public void onClick(View v) {
		String phone_text = phone.getText().toString();
		String message_text = message.getText().toString();
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.sendm:
			if (phone_text.equals("") || phone_text.length() != 11) {
				ToastAlone.showToast(this, R.string.error_phone,
						Toast.LENGTH_SHORT);
			} else
				postGetMessage();
			break;
		// Checks run in this order and only the first failure is shown: phone, code, 300-second
		// window, password, confirmation, 18-character ID, then PasswordUtil.check.
		case R.id.regist_submit:
			if (phone_text.equals("") || phone_text.length() != 11) {
				ToastAlone.showToast(this, R.string.error_phone,
						Toast.LENGTH_SHORT);
			} else if (message_text.equals("")) {
				ToastAlone.showToast(this, R.string.error_msg,
						Toast.LENGTH_SHORT);
			}
			else if(!thread.isAlive()){
				ToastAlone.showToast(this, R.string.overtime_msg,
						Toast.LENGTH_SHORT);
			}
			else if (password.getText().toString().equals("") && !rePassword.getText().toString().equals("")
					|| password.getText().toString().equals("") && rePassword.getText().toString().equals("")) {
				ToastAlone.showToast(this, R.string.error_empty_password,
						Toast.LENGTH_SHORT);
			} else if (!password.getText().toString().equals("") && rePassword.getText().toString().equals("")) {
				ToastAlone.showToast(this,
						R.string.error_empty_prepassword, Toast.LENGTH_SHORT);
			} else if (idCard.getText().toString().length() != 18) {
				ToastAlone.showToast(this, "身份证号不正确",
						Toast.LENGTH_SHORT);

			} else if (PasswordUtil.check(mContext, password.getText()
					.toString())) {
				postRegist();
				break;
			}
		}
	}
	/**
	 * 倒计时
	 */
	private void count() {
		// Lowers count once a second and sends each new value to handler, stopping after 0 has
		// been sent.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(true){
					if(count!=0){
						try {
							Thread.sleep(1000);
							count--;
							handler.sendEmptyMessage(count);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						break;
					}
				}
			}
		}).start();
		// Zeroed before the check below, so a counter that is still running restarts its 300
		// seconds from this send.
		overTime = 0;
		// a Thread can only be started once; start a new one on the timer when it is not running
		if (!thread.isAlive()) {
			thread = new Thread(overTimeTask);
			thread.start();
		}
	}

	/**
	 * Blank fields are sent as empty strings.
	 */
	private void postRegist() {
		RequestParams params = new RequestParams();
		params.put("phone", phone.getText().toString());
		params.put("code", message.getText().toString());
		params.put("password", password.getText().toString());
		params.put("passwordagain", rePassword.getText().toString());
		params.put("card", idCard.getText().toString());
		params.put("address", addr.getText().toString());
		params.put("wx", weixin.getText().toString());
		params.put("email", eMail.getText().toString());
		post("https://api.example:9009/index.php?m=reg&c=api&a=reg", params, new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				LogUtil.e(UserRegistActivity.this.TAG, result);
				try {
					JSONObject registResult = new JSONObject(result);
					// A result of 1 shows success and closes the screen; any other value shows the
					// server's error_msg. A non-JSON reply or a missing key only prints a stack
					// trace.
					if (registResult.getInt("result") == 1) {
						ToastAlone.showToast(UserRegistActivity.this, "注册成功",
								Toast.LENGTH_SHORT);
						UserRegistActivity.this.finish();
					} else {
						ToastAlone.showToast(UserRegistActivity.this,
								registResult.getString("error_msg"),
								Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.showToast(UserRegistActivity.this,
						R.string.error_net, Toast.LENGTH_SHORT);
			}
		});
	}

	private void postGetMessage() {
		RequestParams params = new RequestParams();
		params.put("phone", phone.getText().toString());
		post("https://api.example:9009/index.php?m=reg&c=api&a=send_sms", params, new LoadingResponseHandler(this, true) {

			@Override
			public void onFailure() {
				ToastAlone.showToast(UserRegistActivity.this,
						R.string.error_net, Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject getMessageResult = new JSONObject(result);
					// Only result 1 locks the button and starts both timers; any other reply
					// leaves the button usable and shows no message.
					if (getMessageResult.getInt("result") == 1) {
						sendMsg.setClickable(false);
						count();
						sendMsg.setBackgroundResource(R.drawable.send_btn);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

}
