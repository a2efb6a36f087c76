/*
 * Logs a user in by phone number and password and routes them to MainActivity. initData prefills
 * both fields from the cached user and password. Either the login button or the keyboard's Done
 * action on the password field runs checkLogin, which validates locally before postLogin sends the
 * request. On a server result of 1, the user id is registered as the JPush alias and the user and
 * password are cached. A user whose nickname comes back as "0" first gets the phone number as
 * nickname, which postSubmitSetting pushes to the server, and reaches MainActivity only after that
 * call succeeds.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.Set;

import so.edoctor.R;
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.UserInfo;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.utils.PasswordUtil;
import so.edoctor.utils.SPUserUtil;

public class UserLoginActivity extends LanbeliaBaseNetActivity {
	private EditText username, password;
	/**
	 * Reused for every screen this activity starts, including the ones started from the network
	 * callbacks.
	 */
	private Intent intent;
	private TextView forgot;
	private int usernameLength;
	private int passwordLength;
	private ViewGroup.LayoutParams layoutParams;
	private SPUserUtil spUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_login);
        super.onCreate(savedInstanceState);
		// ADJUST_PAN shifts the window rather than resizing it, so the focused field stays visible
		// above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void initView() {
		this.forgot = (TextView) this.findViewById(R.id.forgot);
        this.username = (EditText) this.findViewById(R.id.login_username);
        this.password = (EditText) this.findViewById(R.id.login_password);
        // The underline is drawn through the text paint's flags, so no styled string is needed.
        this.forgot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
    @Override
    protected void initData() {
        this.spUser = new SPUserUtil();
        UserInfo user = spUser.getUserBean();
        // With no cached user both fields stay empty. Otherwise the cached phone and password are
        // filled in, so a returning user can log in with one tap.
        if (user != null) {
            String editUname = user.getPhone();
            String  editPsw = spUser.getPwd();
            this.username.setText(editUname);
            this.password.setText(editPsw);
        }

    }
    @Override
	protected void setListener() {
		this.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Returning true marks every editor action as handled, so the default handling is
				// skipped. Only Done starts a login.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					checkLogin();
				}
				return true;
			}
		});
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist:
                this.intent = new Intent(this, UserRegistActivity.class);
                this.startActivity(intent);
                break;
            case R.id.forgot:
                this.intent = new Intent(this, UserPhoneVerifyActivity.class);
                this.startActivity(intent);
                break;
            case R.id.login:
                checkLogin();
                break;
            default:
                break;
        }
    }

    private void checkLogin()
    {
        // The checks run in order and stop at the first failure: empty phone, empty password,
        // phone length other than 11, then PasswordUtil.check. A 10-character phone therefore gets
        // the error_phone toast, and no request is sent.
        if (this.username.getText().toString().equals(""))
        {
            ToastAlone.showToast(this, R.string.phone_number, Toast.LENGTH_SHORT);
            return;
        }
        else if (this.password.getText().toString().equals(""))
        {
            ToastAlone.showToast(this, R.string.error_empty_password, Toast.LENGTH_SHORT);
            return;
        }else
        {
            if(this.username.getText().toString().length()!=11){
                ToastAlone.showToast(this, R.string.error_phone, Toast.LENGTH_SHORT);
                return;
            }
        }
        if (PasswordUtil.check(mContext, this.password.getText().toString())) {
            postLogin();
        }
    }
    //登录
    private void postLogin() {
        // The password is trimmed before it is sent and cached, while the checks above saw the
        // untrimmed text. The phone goes out as typed.
        final String pwd = this.password.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("phone", this.username.getText().toString());
        params.put("password", pwd);
        params.put("client", Constants.USER_CLIENT_TAG);
        post("https://api.service.example:9009/index.php?m=reg&c=api&a=login",params, new LoadingResponseHandler(this,true) {

            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                try {
                    Gson gson = new Gson();
                    TypeToken<BaseBean<UserInfo>> typeToken
                            = new TypeToken<BaseBean<UserInfo>>(){};
                    BaseBean<UserInfo> bean = gson.fromJson(result, typeToken.getType());
                    if (bean.getResult() == 1) {
                        UserInfo userInfo = bean.getData();
                        // The alias ties push messages to this user id. The result callback is
                        // empty, so the outcome of the alias registration does not affect login.
                        JPushInterface.setAlias(UserLoginActivity.this, userInfo.getUserid(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                        // A nickname of "0" is replaced by the phone number and saved locally,
                        // then sent to the server through postSubmitSetting, which opens
                        // MainActivity itself when the server agrees.
                        if(userInfo.getNickname().equals("0")){
                            userInfo.setNickname(userInfo.getPhone());
                            spUser.save(userInfo);
                            spUser.savePwd(pwd);
                            postSubmitSetting(userInfo);
                        }else
                        {
                            spUser.save(userInfo);
                            spUser.savePwd(pwd);
                            LogUtil.e(TAG,spUser.getUserBean().getUserid());
                            // This path opens MainActivity without calling finish, so the login
                            // screen stays on the back stack.
                            intent = new Intent(UserLoginActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // Error number 402 gets a fixed mismatch message, and every other failure
                        // shows the server's error_msg.
                        if(bean.getError_no()==402){
                            ToastAlone.showToast(UserLoginActivity.this, "用户名和密码不匹配", Toast.LENGTH_SHORT);
                        }else
                        {
                            ToastAlone.showToast(UserLoginActivity.this,bean.getError_msg(), Toast.LENGTH_SHORT);
                        }

                    }
                } catch (IllegalStateException e) {
                    // Gson raises these for a body that is not valid JSON or does not fit
                    // BaseBean<UserInfo>. In either case the user sees a generic login-failed
                    // toast instead of a crash.
                    ToastAlone.showToast(UserLoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                } catch (JsonSyntaxException e){
                    ToastAlone.showToast(UserLoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.showToast(UserLoginActivity.this, R.string.error_login_network,
                        Toast.LENGTH_SHORT);

            }
        });
    }
    /**
     * Sends the full profile with the substituted nickname, copying every other field from the
     * login response unchanged.
     */
    private void postSubmitSetting(UserInfo userInfo) {
        RequestParams params = new RequestParams();
        params.put("nickname", userInfo.getNickname());
        params.put("gender", userInfo.getGender());
        params.put("client", Constants.USER_CLIENT_TAG);
        params.put("phone",userInfo.getPhone());
        params.put("card", userInfo.getCard());
        params.put("address", userInfo.getAddress());
        params.put("wx",userInfo.getWx());
        params.put("email",userInfo.getEmail());
        params.put("age", userInfo.getAge());
        post("https://api.service.example:9009/index.php?m=member&c=api&a=personal_setup",params, new LoadingResponseHandler(this,true) {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                TypeToken<BaseBean<UserInfo>> typeToken
                        = new TypeToken<BaseBean<UserInfo>>() {
                };
                BaseBean<UserInfo> bean = gson.fromJson(result, typeToken.getType());
                // Only a result of 1 moves on to MainActivity and closes this screen. Otherwise
                // the server's message is shown and the user stays here, even though postLogin has
                // already cached the user and password.
                if (bean.getResult() == 1) {
                    intent = new Intent(UserLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }else{
                    ToastAlone.showToast(UserLoginActivity.this, bean.getError_msg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.showToast(UserLoginActivity.this, R.string.error_login_network, Toast.LENGTH_SHORT);
            }
        });

    }
}
