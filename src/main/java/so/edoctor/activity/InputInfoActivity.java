/*
 * Collects a patient's name, age, ID card number, phone and sex, checks them, and then either
 * passes them on or submits them to the server. When the launching Intent carries an "isGai"
 * extra, the form is filled from the passed BingliBean and isGai becomes 1, which switches the
 * later steps into edit mode. onClick reads the fields through setData and validates them. The
 * txbl button then returns the edited bean as a result or opens InputBlActivity with the values,
 * and the submit button posts them through postSubmit. The radio group listener keeps gender
 * current, and setBeanData copies it into the bean as a string.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import so.edoctor.R;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.BingliBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;

public class InputInfoActivity extends LanbeliaBaseNetActivity {
	private EditText nameInput, ageInput, cardInput, phoneInput;
	private DisplayMetrics outMetrics;
	private LinearLayout nameInputBg, ageInputBg;
	private LinearLayout.LayoutParams params;
	private int width, height;
	private String nameText, ageText, phoneText, cardText;
	private RadioGroup rg;
	private RadioButton nan, nv;
	private Intent intent;
	/**
	 * Stays 0 unless initData finds the "isGai" extra; 1 marks edit mode, which changes both
	 * button paths and the request parameters.
	 */
	private int isGai; // 是否是患者修改信息
	/**
	 * Set only in edit mode; holds the record being edited, and setBeanData updates it in place.
	 */
	private BingliBean bean;
	/**
	 * Int sex code sent to the server; it starts at Constants.NAN and follows the radio group.
	 */
	private int gender = Constants.NAN;// 性别

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_inputinfo);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		nameInputBg = (LinearLayout) findViewById(R.id.input_bg_name);
		ageInputBg = (LinearLayout) findViewById(R.id.input_bg_age);
		nameInput = (EditText) findViewById(R.id.info_input_name);
		ageInput = (EditText) findViewById(R.id.info_input_age);
		cardInput = (EditText) findViewById(R.id.info_input_card);
		phoneInput = (EditText) findViewById(R.id.info_input_phone);
		rg = (RadioGroup) findViewById(R.id.inputinfo_sex_rg);
		nan = (RadioButton) findViewById(R.id.bl_inputinfo_male);
		nv = (RadioButton) findViewById(R.id.bl_inputinfo_female);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent.hasExtra("isGai")) {
			isGai = 1;
			bean = (BingliBean) intent.getSerializableExtra("bean");
			nameInput.setText(bean.getName());
			ageInput.setText(bean.getAge());
			cardInput.setText(bean.getCard());
			phoneInput.setText(bean.getPhone());
			// The bean keeps sex as a string, so it is parsed back to the int code compared with
			// Constants.NAN; non-numeric text makes parseInt throw.
			gender = Integer.parseInt(bean.getSex());
			if (gender == Constants.NAN) {
				nan.setChecked(true);
			} else {
				nv.setChecked(true);
			}
		} else {
			// A new entry starts on the male button, which matches gender's starting value.
			nan.setChecked(true);
		}
		LogUtil.e("isgai_inputinfo", isGai + "");
		outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		width = outMetrics.widthPixels;
		height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// The name box gets a third of the screen width, e.g. a 1080 px wide screen gives 360 px,
		// with a 30 px left margin; height wraps content.
		params = new LinearLayout.LayoutParams(width / 3, height);
		params.leftMargin = 30;
		nameInputBg.setLayoutParams(params);
		// A fresh params object lets the age box get a fifth of the width, e.g. 1080 / 5 = 216 px,
		// without changing the name box's params.
		params = new LinearLayout.LayoutParams(width / 5, height);
		params.leftMargin = 30;
		ageInputBg.setLayoutParams(params);
	}

	@Override
	protected void setListener() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id leaves gender as it was.
				switch (checkedId) {
				case R.id.bl_inputinfo_male:
					gender = Constants.NAN;
					break;
				case R.id.bl_inputinfo_female:
					gender = Constants.NV;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Back is handled before setData and validation, so the user can leave with invalid input.
		if (v.getId() == R.id.iv_dtitlebar_back) {
			finish();
			return;
		}
		// Every other click is validated: name must be non-empty, phone non-empty and exactly 11
		// characters, card exactly 18 characters. Each failure shows a toast and stops; age is not
		// checked.
		setData();
		if (nameText.equals("")) {
			ToastAlone.showToast(this, R.string.empty_name, Toast.LENGTH_SHORT);
			return;
		} else if (phoneText.equals("")) {
			ToastAlone.showToast(this, R.string.empty_phone,
					Toast.LENGTH_SHORT);
			return;
		} else if (phoneText.length() != 11) {
			ToastAlone
					.showToast(this, R.string.error_phone, Toast.LENGTH_SHORT);
			return;
		} else if (cardInput.getText().toString().length() != 18) {
			ToastAlone.showToast(this, "请输入正确的身份证号", Toast.LENGTH_SHORT);
			return;
		}
		switch (v.getId()) {
		case R.id.txbl:
			// In edit mode the updated bean goes back to the caller with result code 1 and no
			// request is sent; otherwise the values go to InputBlActivity as extras.
			if (isGai == 1) {
				intent = new Intent();
				setBeanData();
				intent.putExtra("isGai", 1);
				intent.putExtra("bean", bean);
				setResult(1, intent);
				finish();
			} else {
				intent = new Intent(this, InputBlActivity.class);
				intent.putExtra("name", nameText);
				intent.putExtra("phone", phoneText);
				intent.putExtra("age", ageText);
				intent.putExtra("card", cardText);
				intent.putExtra("gender", gender);
				startActivity(intent);
			}
			// Runs after both branches, so the form closes either way.
			finish();
			break;
		case R.id.input_submit:
			// In edit mode, if every field and gender still equal the bean's values, a "no change"
			// toast is shown and nothing is sent.
			if (isGai == 1 && nameText.equals(bean.getName())
					&& phoneText.equals(bean.getPhone())
					&& ageText.equals(bean.getAge())
					&& cardText.equals(bean.getCard())
					&& gender == Integer.parseInt(bean.getSex())) {
				ToastAlone.showToast(this, R.string.nogai, Toast.LENGTH_SHORT);
				break;
			}
			if (cardInput.getText().toString().length() != 18) {
				ToastAlone.showToast(this, "请输入正确的身份证号",
						Toast.LENGTH_SHORT);
				break;
			}
			postSubmit(nameText, ageText, cardText, phoneText);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the form from the passed texts plus the gender field; edit mode adds "param" = 1. The
	 * base class post adds the signature and may refuse the call while another request is pending.
	 */
	private void postSubmit(String nameText, String ageText, String cardText,
			String phoneText) {
		RequestParams params = new RequestParams();
		params.put("name", nameText);
		params.put("sex", gender);
		params.put("age", ageText);
		params.put("card", cardText);
		params.put("phone", phoneText);
		if (isGai == 1) {
			params.put("param", 1);
		}
		LogUtil.e("input.Param", isGai + "");
		post("https://api.service.example:9009/index.php?m=member&c=api&a=to_cases_info", params, new LoadingResponseHandler(
				this, true) {

			@Override
			public void onSuccess(String result) {
				LogUtil.e(InputInfoActivity.this.TAG, result);
				Gson gson = new Gson();
				BaseArrayBean<String> pBean = gson.fromJson(result,
						new TypeToken<BaseArrayBean<String>>() {
						}.getType());
				// Result 1 means saved; any other result toasts the server's error_msg and leaves
				// the form open.
				if (pBean.getResult() == 1) {
					// 修改时
					if (isGai == 1) {
						ToastAlone.showToast(InputInfoActivity.this.mContext, "修改成功",
								Toast.LENGTH_SHORT);
						intent = new Intent();
						// setData rereads the fields before setBeanData copies them into the bean
						// returned with code 0; a new entry returns code 0 with no data.
						setData();
						setBeanData();
						intent.putExtra("bean", bean);
						setResult(0, intent);
					} else {
						setResult(0);
						ToastAlone.showToast(InputInfoActivity.this.mContext, "保存成功",
								Toast.LENGTH_SHORT);
					}
					finish();

				} else {
					ToastAlone.showToast(InputInfoActivity.this.mContext, pBean.getError_msg(),
							Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**
	 * Snapshots the four text fields into the members that onClick, the success handler and
	 * setBeanData read.
	 */
	private void setData() {
		nameText = nameInput.getText().toString();
		phoneText = phoneInput.getText().toString();
		ageText = ageInput.getText().toString();
		cardText = cardInput.getText().toString();

	}

	/**
	 * Copies the snapshot and gender into bean, so it needs bean to be set, which happens only in
	 * edit mode.
	 */
	private void setBeanData() {
		bean.setName(nameText);
		bean.setPhone(phoneText);
		bean.setAge(ageText);
		bean.setCard(cardText);
		bean.setSex("" + gender);
	}

}
