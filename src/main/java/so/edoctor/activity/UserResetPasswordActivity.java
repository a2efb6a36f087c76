/*
 * Lets a user set a new password for a phone number whose SMS code was obtained earlier: the phone
 * and code arrive as intent extras named "phone" and "code". The two password fields are checked
 * on focus loss and again on submit, and a valid pair is posted together with the client tag. A
 * success reply shows the server's message and closes the screen.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.Toast;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.utils.PasswordUtil;

public class UserResetPasswordActivity extends LanbeliaBaseNetActivity{
	private EditText rePassword,password;
	private Intent intent;
	private int rePasswordLength,passwordLength;
	private String phoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_reset_password);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		password = (EditText)findViewById(R.id.reset_password);
		rePassword = (EditText) findViewById(R.id.reset_repassword);
		
	}

	@Override
	protected void initData() {
		// Read once here, while the code extra is read from the intent again each time postReset
		// runs.
		phoneNumber = getIntent().getStringExtra("phone");
		
	}

	@Override
	protected void setListener() {
		password.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(!arg1){
					PasswordUtil.check(UserResetPasswordActivity.this, password.getText().toString());
				}
			}
		});
		rePassword.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(!arg1){
					if(!rePassword.getText().toString().equals(password.getText().toString())){
						ToastAlone.showToast(UserResetPasswordActivity.this,R.string.error_prepassword, Toast.LENGTH_SHORT);
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.reset_submit:
			// Checks run in this order: empty password (whatever the confirmation holds), empty
			// confirmation, mismatch, then PasswordUtil.check. Only the first failure is shown,
			// and the request is posted only on a true check result.
			if(password.getText().toString().equals("")&&!rePassword.getText().toString().equals("") || password.getText().toString().equals("") && rePassword.getText().toString().equals("") ){
				ToastAlone.showToast(this, R.string.error_empty_password, Toast.LENGTH_SHORT);
			}
			else if(!password.getText().toString().equals("") && rePassword.getText().toString().equals("")){
				ToastAlone.showToast(this, R.string.error_empty_prepassword, Toast.LENGTH_SHORT);
			}
			else if(!password.getText().toString().equals(rePassword.getText().toString())){
				ToastAlone.showToast(this, "两次输入密码不一致", Toast.LENGTH_SHORT);
			}
			else if(PasswordUtil.check(this, password.getText().toString())){
				postReset();
			}
			break;
		}
		
	}
	private void postReset() {
		RequestParams params = new RequestParams();
		params.put("phone", phoneNumber);
		params.put("code", getIntent().getStringExtra("code"));
		params.put("password", password.getText().toString());
		params.put("passwordagain", rePassword.getText().toString());
		params.put("client", Constants.USER_CLIENT_TAG);
		post("https://api.example:9009/index.php?m=reg&c=api&a=reset_password", params, new LoadingResponseHandler(this, true) {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e(UserResetPasswordActivity.this.TAG, result);
				try {
					JSONObject resetResult = new JSONObject(result);
					// On result 1 the text shown is the server's "message" field; otherwise it is
					// "error_msg". Parsing failures only print a stack trace.
					if (resetResult.getInt("result") == 1) {
						ToastAlone.showToast(UserResetPasswordActivity.this, resetResult.getString("message"), Toast.LENGTH_SHORT);
						UserResetPasswordActivity.this.finish();
					}
					else{
						ToastAlone.showToast(UserResetPasswordActivity.this, resetResult.getString("error_msg"), Toast.LENGTH_SHORT);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure() {
				// The entered passwords stay in place on network failure, so submit can be pressed
				// again.
				ToastAlone.showToast(UserResetPasswordActivity.this, R.string.error_network, Toast.LENGTH_SHORT);
			}
		});		
	}
}
