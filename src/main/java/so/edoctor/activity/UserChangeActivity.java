/*
 * Validates a password change on the device and then submits it to the server. A tap on the submit
 * button runs the checks in a fixed order: old password present, old password equal to the cached
 * one, new password present, confirmation present, new equal to confirmation, then
 * PasswordUtil.check. The first check that fails shows a toast and returns, so nothing is sent.
 * Input that passes every check is posted, and the response is parsed as a BaseBean<String>. A
 * result of 1 makes the new password the cached one and closes the screen.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
import so.edoctor.utils.PasswordUtil;
import so.edoctor.utils.SPUserUtil;

public class UserChangeActivity extends LanbeliaBaseNetActivity {

    /**
     * Holds the cached password, which is read as the reference for the old-password check and
     * overwritten after the server accepts a change.
     */
    private SPUserUtil sp;
    private UserInfo info;
    private EditText yuanP;
    private EditText newP;
    private EditText reNewP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        this.yuanP = (EditText) this.findViewById(R.id.yuan_password);
        this.newP = (EditText) this.findViewById(R.id.new_repassword);
        this.reNewP = (EditText) this.findViewById(R.id.check_repassword);
    }

    @Override
    protected void initData() {
        this.sp = new SPUserUtil();
        this.info = this.sp.getUserBean();

    }
    @Override
    protected void setListener() {
        this.yuanP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_submit:
               // The typed old password must match this value character for character, spaces
               // included, or the request is never sent.
               String tpsw = sp.getPwd();//缓存里的老密码
                String psw = yuanP.getText().toString();//输入的老密码
                String newPsw=newP.getText().toString();//输入的新密码
                String rePsw=reNewP.getText().toString();//确认新密码
                if (psw.equals("")) {
                    ToastAlone.showToast(this, "原密码不能为空", Toast.LENGTH_SHORT);
                    return;
                }else
                {
                    // Example: with a cached "abc123" and a typed "abc124", the code stops here
                    // with the error_change_psw toast, before any network call.
                    if(!tpsw.equals(yuanP.getText().toString()))
                    {
                        ToastAlone.showToast(this, R.string.error_change_psw, Toast.LENGTH_SHORT);
                        return;
                    }else
                    {
                        if(newPsw.equals(""))
                        {
                            ToastAlone.showToast(this, "新密码不能为空", Toast.LENGTH_SHORT);
                            return;
                        }else
                        {
                            if(rePsw.equals(""))
                            {
                                ToastAlone.showToast(this, "确认密码不能为空", Toast.LENGTH_SHORT);
                                return;
                            }else
                            {
                                if(!newPsw.equals(rePsw))
                                {
                                    ToastAlone.showToast(this, R.string.error_change_repsw, Toast.LENGTH_SHORT);
                                    return;
                                }
                                else
                                {
                                    // PasswordUtil.check has the final say on the new password's
                                    // form. When it returns false nothing is posted, and this
                                    // method shows no toast of its own.
                                    if (PasswordUtil.check(this, newPsw)) {
                                        RequestParams  params = new RequestParams();
                                        // All three raw values go to the server, including the
                                        // confirmation that was already matched locally, along
                                        // with the client tag.
                                        params.put("oldpassword",psw);
                                        params.put("newpassword",newPsw);
                                        params.put("againpassword",rePsw);
                                        params.put("client", Constants.USER_CLIENT_TAG);
                                        post("https://api.service.example:9009/index.php?m=member&c=api&a=change_password",params, new LoadingResponseHandler(this ,true) {
                                            @Override
                                            public void onSuccess(String result) {
                                                LogUtil.e(TAG, result);
                                                Gson gson = new Gson();
                                                TypeToken<BaseBean<String>> typeToken
                                                        = new TypeToken<BaseBean<String>>(){};
                                                BaseBean<String> bean = gson.fromJson(result,typeToken.getType());
                                                // A result of 1 means the change was accepted. Any
                                                // other value shows the server's error_msg and
                                                // leaves the screen open for another try.
                                                if(bean.getResult()==1){
                                                    // Updating the cached copy keeps the next
                                                    // old-password check on this screen in step with the
                                                    // server.
                                                    sp.savePwd(newPsw);
                                                    ToastAlone.showToast(UserChangeActivity.this, "密码修改成功!", Toast.LENGTH_SHORT);
                                                    finish();
                                                }else{
                                                    ToastAlone.showToast(UserChangeActivity.this, bean.getError_msg(), Toast.LENGTH_SHORT);
                                                }
                                            }

                                            // A transport failure only shows the network toast,
                                            // and the cached password is left as it was.
                                            @Override
                                            public void onFailure() {
                                                ToastAlone.showToast(UserChangeActivity.this, R.string.error_network, Toast.LENGTH_SHORT);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            case R.id.iv_dtitlebar_back:
                this.finish();
                break;
            default:
                break;
        }
    }

}
