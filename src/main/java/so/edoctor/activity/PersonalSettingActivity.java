/*
 * Shows and edits the signed-in user's profile. On creation it posts a read request to the
 * personal_setup endpoint, fills the form from the reply and keeps a copy of each loaded value. On
 * submit it compares the form with those copies before posting the fields to the same endpoint.
 * The radio group listener writes into a shared gender field, which both the change check and the
 * upload read. A successful save returns the new nickname to the caller as the result, updates the
 * cached user and closes the screen.
 */
package so.edoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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
import so.edoctor.utils.SPUserUtil;

public class PersonalSettingActivity extends LanbeliaBaseNetActivity {

	private RadioGroup rg;
	private RadioButton rb_nan;
	private RadioButton rb_nv;
	/**
	 * Current gender code, set from the loaded profile and then by the radio group listener.
	 */
	private int  gender ;
	private String userId;
	private EditText nickName;
	private EditText phone;
	private EditText idCard;
	private EditText age;
	private EditText addr;
	private EditText wx;
	private EditText email;
	private TextView idId;

	private SPUserUtil spUser;
	private UserInfo user;
	/**
	 * Copies of the loaded values, set only when postGetInfo succeeds. Before that they are null,
	 * String.equals returns false against them, and submit sees the form as changed.
	 */
	private String nickNameText,phoneText,idCardText,ageText,addrText,wxText,emailText;
	private int preGender;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_setting);
		super.onCreate(savedInstanceState);
		
		// rb_nv is used here without a lookup, so this relies on initView having run inside
		// super.onCreate; the loaded gender replaces this default.
		rb_nv.setChecked(true);
		postGetInfo();
	}
	
	@Override
	protected void initView() {
		rg = (RadioGroup) findViewById(R.id.rg);
		rb_nan = (RadioButton) findViewById(R.id.male);
		rb_nv = (RadioButton) findViewById(R.id.female);
		nickName = (EditText) findViewById(R.id.pset_nickname);
		phone = (EditText) findViewById(R.id.pset_phone);
		idCard = (EditText) findViewById(R.id.pset_idcard);
		age = (EditText) findViewById(R.id.pset_age);
		addr = (EditText) findViewById(R.id.pset_addr);
		wx = (EditText) findViewById(R.id.pset_wx);
		email = (EditText) findViewById(R.id.pset_email);
		idId = (TextView) findViewById(R.id.vipid);
	}

	@Override
	protected void initData() {
		spUser = new SPUserUtil();
		user = spUser.getUserBean();
		userId = user.getUserid();
		
	}

	@Override
	protected void setListener() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Ids other than the two buttons leave gender as it was.
				switch(arg1){
					case R.id.male:
						gender = Constants.NAN;//男
						break;
					case R.id.female:
						gender = Constants.NV;
						break;
				}
			}
		});
	
		
	}

	@Override
	public void onClick(View v){
		
		switch(v.getId()){
		// Nothing is posted when every field and the gender match the loaded copies, and a changed
		// ID card number must be exactly 18 characters. An unchanged 15-character number passes,
		// while one edited to 17 characters shows the error toast.
		case R.id.pset_submit:
			// 1.第一空间判断是否有改变
			
			if(nickName.getText().toString().equals(nickNameText)
					&&gender==preGender
					&&phone.getText().toString().equals(phoneText)
					&&idCard.getText().toString().equals(idCardText)
					&&age.getText().toString().equals(ageText)
					&&addr.getText().toString().equals(addrText)
					&&wx.getText().toString().equals(wxText)
					&&email.getText().toString().equals(emailText)){
				ToastAlone.showToast(this,"您没有修改或新增任何信息",Toast.LENGTH_SHORT);
			}else{

				// 2.判断改过的身份证的位数
				if(idCard.getText().toString().length() != 18 && !idCard.getText().toString().equals(idCardText)){
					ToastAlone.showToast(this,"请输入正确的身份证号",Toast.LENGTH_SHORT);
				}else {
					postSubmitSetting();

				}
			}
			
			break;
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.iv_dtitlebar_func:
			Intent intent = new Intent(PersonalSettingActivity.this,UserChangeActivity.class);
			startActivity(intent);
			
			break;
			default:
				break;
		}
	}
	/**
	 * Posts every form field, not only the changed ones. On result 1 it returns the nickname under
	 * "username" as the result, writes it into the cached user and saves that before finishing;
	 * other results keep the screen open, and onFailure does nothing.
	 */
	private void postSubmitSetting(){
		RequestParams params = new RequestParams();
		params.put("nickname", nickName.getText().toString());
		params.put("gender", gender);
		params.put("client", Constants.USER_CLIENT_TAG);
		params.put("phone", phone.getText().toString());
		params.put("card", idCard.getText().toString());
		params.put("address", addr.getText().toString());
		params.put("wx", wx.getText().toString());
		params.put("email", email.getText().toString());
		params.put("age", age.getText().toString());
		LogUtil.e(TAG+"age:::", age.getText().toString());
		post("https://api.server.example:9009/index.php?m=member&c=api&a=personal_setup", params, new LoadingResponseHandler(this, true) {
			
			
			@Override
			public void onFailure() {
				
			}
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e("LoadingResponseHandlersubmit", result);
				BaseBean<UserInfo> bean = new Gson().fromJson(result, new TypeToken<BaseBean<UserInfo>>(){}.getType());
				if(bean.getResult() == 1){
					ToastAlone.showToast(PersonalSettingActivity.this, "修改成功", Toast.LENGTH_SHORT);
					Intent intent = new Intent();
					intent.putExtra("username", nickName.getText().toString());
					setResult(Activity.RESULT_OK,intent);
					user.setNickname(nickName.getText().toString());
					spUser.save(user);
					finish();
				}else{

					ToastAlone.showToast(PersonalSettingActivity.this, "保存失败", Toast.LENGTH_SHORT);
				}
				
			}
		});
	}
	/**
	 * Reads the profile from the same URL used for saving, marked by param=1.
	 */
	private void postGetInfo(){
		RequestParams params = new RequestParams();
		params.put("param", 1);
		params.put("client", Constants.USER_CLIENT_TAG);
		
		post("https://api.server.example:9009/index.php?m=member&c=api&a=personal_setup", params, new LoadingResponseHandler(this, true) {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e("LoadingResponseHandler", result);
				BaseBean<UserInfo> bean = new Gson().fromJson(result, new TypeToken<BaseBean<UserInfo>>(){}.getType());
				if(bean.getResult() == 1){
					UserInfo data = bean.getData();
					idId.setText(user.getUserid());
					// "0" marks an unset field: a "0" nickname shows the stored phone and other
					// "0" fields become empty, so the copies match the form text. The phone is
					// used as sent.
					nickNameText = data.getNickname().equals("0")?user.getPhone():data.getNickname();
					phoneText = data.getPhone();
					idCardText =data.getCard().equals("0")?"":data.getCard();
					ageText = data.getAge().equals("0")?"":data.getAge();
					addrText = data.getAddress().equals("0")?"":data.getAddress();
					wxText = data.getWx().equals("0")?"":data.getWx();
					emailText = data.getEmail().equals("0")?"":data.getEmail();
					nickName.setText(nickNameText);
					phone.setText(data.getPhone());
					idCard.setText(idCardText);
					age.setText(ageText);
					addr.setText(addrText);
					wx.setText(wxText);
					email.setText(emailText);
					gender = Integer.parseInt(data.getGender());
					// Copied as the baseline for the gender comparison at submit; any code other
					// than Constants.NAN checks the female button.
					preGender = gender;
					if(gender == Constants.NAN){
						rb_nan.setChecked(true);
					}else{
						rb_nv.setChecked(true);
					}
				}else{
					ToastAlone.showToast(PersonalSettingActivity.this, bean.getError_msg(), Toast.LENGTH_SHORT);
				}
				
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
	
}
