/*
 * Shows one hospital's home page. The id from the launching intent is posted to the hospital
 * homepage API, and a reply with result 1 fills the text views, the picture, the follow button and
 * up to three expert avatars. The follow button calls a second API, and that reply's message sets
 * the new state kept in isGz. Row taps dial the shown phone, open a map page with the shown name
 * and address, or open a department list for the id.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.ExpertBean;
import so.edoctor.bean.HospitalInfoBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;

public class HospitalActivity extends LanbeliaBaseNetActivity {

	private TextView hospitalName;
	private ImageView pic;
	private TextView hospitalLevel;
	private ImageView hospitalIcona;
	private ImageView hospitalIconb;
	private ImageView hospitalIconc;
	private TextView hospitalAddr;
	private TextView hospitalPhone;
	private TextView hospitalDescription;
	private ImageView[] imageViews;
	private Button gz;

	private DisplayImageOptions options;
	private DisplayImageOptions.Builder builder;
	BitmapFactory.Options option;
	private DisplayImageOptions roundOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and setPicHeight uses pic right after it
		// returns, so initView must have bound the views by then or pic is null.
		setContentView(R.layout.activity_hospital);
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		builder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true);
		// options is built before the displayer is added, so it keeps unrounded images.
		// roundOptions reuses the same builder, so it also keeps both cache flags.
		options = builder.build();
		roundOptions = builder.displayer(new RoundedBitmapDisplayer(200))
				.build();
		Intent intent = getIntent();
		// the hospital list page passes the hospital id as "webview_url"
		if (intent.hasExtra("webview_url")) {
			id = intent.getStringExtra("webview_url");
		} else {
			id = intent.getStringExtra("id");
		}
		LogUtil.e("hospitalid", id);
		setPicHeight();
		postData();
	}

	private String id;
	private boolean isGz;

	/**
	 * Sizes the hospital picture to the full screen width and one third of the screen height. On a
	 * 1080x1920 display that gives 1080x640 pixels. The params type assumes the picture's parent
	 * is a LinearLayout.
	 */
	private void setPicHeight() {
		WindowManager wm = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		System.out.println("height===" + height);
		System.out.println("height/3===" + height / 3);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
				height / 3);
		pic.setLayoutParams(layoutParams);
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("hospitalid", id);
		post("https://api.clinic.example:9009/index.php?m=findexperts&c=api&a=hospital_homepage", params,
				new LoadingResponseHandler(this, true) {

					@Override
					public void onSuccess(String arg0) {
						LogUtil.e(TAG + ".hospital" + arg0);
						Gson gson = new Gson();
						BaseBean<HospitalInfoBean> bean = gson.fromJson(arg0,
								new TypeToken<BaseBean<HospitalInfoBean>>() {
								}.getType());
						// Only result 1 counts as success. Any other result, like a failure,
						// leaves the views as the layout set them.
						if (bean.getResult() == 1) {
							HospitalInfoBean hospital = bean.getData();
							imageLoader.displayImage(hospital.getPic(), pic,
									options);
							hospitalName.setText(hospital.getName());
							hospitalLevel.setText(hospital.getLevel());
							hospitalPhone.setText(hospital.getPhone());
							hospitalDescription.setText(hospital.getIntro());
							// The address gets an indent of eight spaces, which onClick trims off
							// again before it goes to the map page.
							hospitalAddr.setText("        " + hospital.getAddress());

							if (hospital.getIs_collect() == Constants.YI_GUAN_ZHU) {
								isGz = true;
								setIsGz();
							} else {
								isGz = false;
								setUnGz();
							}

							List<ExpertBean> list = hospital.getExperts();
							if (list.size() != 0) {
								// The loop stops at whichever ends first, the list or the three
								// views. Five experts show three avatars; two experts show two and
								// leave the third view as the layout set it.
								for (int i = 0; i < list.size() && i < imageViews.length; i++) {
									ImageView img = imageViews[i];
									ExpertBean expert = list.get(i);
									img.setVisibility(View.VISIBLE);
									imageLoader.displayImage(expert.getHeadpic(),
											img, roundOptions);
								}
							}
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}

	@Override
	protected void initView() {
		hospitalName = (TextView) findViewById(R.id.hospital_name);
		pic = (ImageView) findViewById(R.id.hospital_pic);
		hospitalLevel = (TextView) findViewById(R.id.hospital_level);
		hospitalIcona = (ImageView) findViewById(R.id.hospital_icon1);
		hospitalIconb = (ImageView) findViewById(R.id.hospital_icon2);
		hospitalIconc = (ImageView) findViewById(R.id.hospital_icon3);
		hospitalAddr = (TextView) findViewById(R.id.hospital_addr);
		hospitalPhone = (TextView) findViewById(R.id.hospital_phone);
		hospitalDescription = (TextView) findViewById(R.id.hospital_description);
		imageViews = new ImageView[] { hospitalIcona, hospitalIconb,
				hospitalIconc };
		gz = (Button) findViewById(R.id.hospital_content_gz);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.hospital_content_gz:
			//关注
			postGz();
			break;
		case R.id.hospital_rlay_call:
			//呼叫
			Intent intentCall = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + hospitalPhone.getText().toString()));
			startActivity(intentCall);
			break;
		case R.id.hospital_rlay_addr:
			//地址
			Intent intentAddr = new Intent(this,HospitalMapActivity.class);
			intentAddr.putExtra("name", hospitalName.getText().toString());
			intentAddr.putExtra("address", hospitalAddr.getText().toString().trim());
			startActivity(intentAddr);
			break;
		case R.id.hospital_rlay_expert:
			//科室
			Intent intentExpert = new Intent(this,KeshiListActivity.class);
			intentExpert.putExtra("hospitalId", id);
			startActivity(intentExpert);
			break;
		}
	}

	private void postGz() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("type", Constants.GZ_HOSPITAL);
		// param reflects the current state: 1 when already followed and 0 when not. This lets the
		// server tell whether to cancel or save.
		if(isGz) {
			params.put("param", 1);
		}else {
			params.put("param", 0);
		}
		post("https://api.clinic.example:9009/index.php?m=member&c=api&a=collect", params, new LoadingResponseHandler(this,true) {
			
			@Override
			public void onSuccess(String arg0) {
				LogUtil.e(TAG+".hospitalcontent", arg0);
				JSONObject object;
				try {
					object = new JSONObject(arg0);
					// With result 1, the reply's message picks the new state: the first string
					// switches to unfollowed and the second to followed. Any other message leaves
					// isGz and the button unchanged.
					if(object.getInt("result")==1) {
						if(object.getString("message").equals("取消成功")) {
							isGz = false;
							setUnGz();
						}else if(object.getString("message").equals("保存成功")){
							isGz = true;
							setIsGz();
						}
					}else {
						// A non-1 result shows the server's error_msg. A reply that is not valid
						// JSON, or lacks these keys, only prints the stack trace.
						ToastAlone.showToast(HospitalActivity.this, object.getString("error_msg"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
	
	/**
	 * Changes only the button's text and background. Callers set isGz themselves, so the flag and
	 * the look stay in step.
	 */
	private void setIsGz() {
		gz.setText("已关注");
		gz.setBackgroundResource(R.drawable.yy_quxiao_btn);
	}

	private void setUnGz() {
		gz.setText("+关注");
		gz.setBackgroundResource(R.drawable.gz_bg);
	}
}
