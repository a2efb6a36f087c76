/*
 * First step of a password reset: the user asks for an SMS code to be sent to a phone number, then
 * hands the number and the typed code on to UserResetPasswordActivity. A successful send request
 * starts two timers through count(). One is a 60-second thread that posts each remaining second to
 * the handler, which relabels the send button and later re-enables it. The other is a 300-second
 * overTimeTask thread whose liveness is the code's validity window. Submitting checks the phone
 * length and the code, then refuses with the overtime toast unless that second thread is still
 * running.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.net.LoadingResponseHandler;

public class UserPhoneVerifyActivity extends LanbeliaBaseNetActivity {
	private Button sendMsg;
	private EditText phone;
	private EditText message;
	private String phone_text;
	private String message_text;
	private int phoneLength;
	private Intent intent;
	/**
	 * Seconds left before the send button re-enables. The countdown thread decrements it, and the
	 * handler sets it back to 60.
	 */
	private int count = 60;
	/**
	 * Seconds elapsed since the last successful send. overTimeTask counts it up to 300, and each
	 * count() call resets it to 0.
	 */
	private int overTime;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the button. msg.what
	 * carries the remaining seconds, and 0 means the countdown has ended.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				sendMsg.setText("发送验证码");
				sendMsg.setClickable(true);
				count = 60;
				sendMsg.setBackgroundResource(R.drawable.send_btn);
			} else {
				sendMsg.setText(msg.what + "秒");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_phone);
        super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		this.phone = (EditText) this.findViewById(R.id.phone_number);
        this.message = (EditText) this.findViewById(R.id.phone_message);
        this.sendMsg = (Button) this.findViewById(R.id.sendm);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
        this.phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus triggers the length check, so the warning appears when the
                // user leaves the phone field with anything other than 11 characters.
                if (!hasFocus) {
                    phoneLength = phone.getText().toString().length();
                    if (phoneLength != 11) {
                        ToastAlone.showToast(UserPhoneVerifyActivity.this, R.string.error_username,
                                Toast.LENGTH_SHORT);
                    }
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_dtitlebar_back:
				this.finish();
				break;
			case R.id.sendm:
				phone_text = phone.getText().toString();
				if (phone_text.equals("") || phone_text.length()!=11) {
                    ToastAlone.showToast(this, R.string.error_phone, Toast.LENGTH_SHORT);
                } else {
                    postGetMessage();
				}
				break;
			case R.id.phone_submit:
				String phone_text = phone.getText().toString();
				String message_text = message.getText().toString();
                if(!phone_text.equals("")){
                    if(phone_text.length()==11){
                        if (message_text.equals("")) {
                            ToastAlone.showToast(this, R.string.empty_msg, Toast.LENGTH_SHORT);
                        } else {
                            // Before any send, thread is NEW and not alive, so a submit without a
                            // sent code gets the overtime toast. After 300 seconds the thread has
                            // ended and gives the same toast.
                            if(!thread.isAlive()){
                                ToastAlone.showToast(this, R.string.overtime_msg, Toast.LENGTH_SHORT);
                            }else {
                                intent = new Intent(this, UserResetPasswordActivity.class);
                                intent.putExtra("phone", phone_text);
                                intent.putExtra("code", message_text);
                                this.startActivity(intent);
                                this.finish();
                            }
                        }
                    }else {
                        ToastAlone.showToast(this, R.string.error_phone, Toast.LENGTH_SHORT);
                    }

                }else {
                    ToastAlone.showToast(this, R.string.error_phone, Toast.LENGTH_SHORT);
                }

				break;
			default:
				break;
		}
	}

	private void count() {
		// Example: starting at 60, count is 59 after one second and the button shows 59 with the
		// seconds suffix. After 60 seconds the message 0 restores the label, clickability and
		// background.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (count != 0) {
					try {
						Thread.sleep(1000);
						count--;
						handler.sendEmptyMessage(count);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		this.overTime = 0;
		// a finished thread cannot be restarted, and a running one only needs its timer reset
		if (thread.getState() == Thread.State.TERMINATED) {
			thread = new Thread(overTimeTask);
		}
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		}
	}



    private final Runnable overTimeTask = new Runnable() {
        @Override
        public void run() {
            try {
                // 300 one-second sleeps give the code a five-minute window. A new count() resets
                // overTime to 0 and extends the window, while onDestroy raises it to 300 and ends
                // the loop.
                while (overTime < 300) {
                    Thread.sleep(1000);
                  overTime++;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    Thread thread = new Thread(overTimeTask);
    private void postGetMessage() {
        RequestParams params = new RequestParams();
        params.put("phone", phone.getText().toString());
        post("https://api.service.example:9009/index.php?m=reg&c=api&a=send_sms", params, new LoadingResponseHandler(this ,true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject getMessageResult = new JSONObject(result);
                    // getString turns a numeric result into text, so both 1 and "1" pass. Any
                    // other result leaves the button enabled and shows no message.
                    if (getMessageResult.getString("result").equals("1")) {
                        // The button is disabled before the countdown starts, so a second request
                        // cannot be sent until the handler re-enables it.
                        sendMsg.setClickable(false);
                        count();
                        sendMsg.setBackgroundResource(R.drawable.send_btn_s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.showToast(UserPhoneVerifyActivity.this,R.string.error_network, Toast.LENGTH_SHORT);

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Raising overTime to the limit lets the validity thread leave its loop after its current
        // sleep, instead of running on after the screen closes.
        overTime = 300;
        super.onDestroy();
    }
}
