/*
 * Home screen with a ViewPagerAuto carousel fed from Constants.MAIN_GG_URL, a notice text fed from
 * Constants.PUBLIC_MSG, and tiles that open the booking, consultation and news screens. onCreate
 * first builds the carousel adapter with an empty list, then posts both requests. Each success
 * handler either replaces the carousel data or sets the notice. Auto-scrolling runs between
 * onResume and onPause.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.adapter.VipAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.PicBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.view.ViewPagerAuto;

/**
 * 首页：轮播图、公告，以及预约、咨询、资讯入口
 */
public class MainActivity extends LanbeliaBaseNetActivity {

	private ViewPagerAuto viewPager;
	private TextView tvRemaind;
	private VipAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		// 网络请求与图片加载在 super.onCreate 之后才可用
		adapter = new VipAdapter(this, new ArrayList<String>(), imageLoader);
		// viewPager is assigned by initView, which runs inside super.onCreate, so the adapter can
		// only be attached after that call.
		viewPager.setAdapter(adapter);
		viewPager.initAuto();
		// 轮播图与公告同时请求
		setAsyncPost();
		postPictures();
		postRemaind();
	}

	@Override
	protected void initView() {
		viewPager = (ViewPagerAuto) findViewById(R.id.viewPager);
		tvRemaind = (TextView) findViewById(R.id.tvRemaind);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting in onResume and stopping in onPause keeps the carousel from advancing while the
		// screen is not in front.
		viewPager.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		viewPager.stop();
	}

	private void postPictures() {
		post(Constants.MAIN_GG_URL, new LoadingResponseHandler(this, false) {

			@Override
			public void onSuccess(String result) {
				BaseArrayBean<PicBean> bean = new Gson().fromJson(result,
						new TypeToken<BaseArrayBean<PicBean>>() {
						}.getType());
				// The carousel updates only when result is 1 and data is non-null; otherwise it
				// keeps its current pages. Each PicBean adds its url in server order, so three
				// pictures in the reply give three pages.
				if (bean.getResult() == 1 && bean.getData() != null) {
					ArrayList<String> urls = new ArrayList<String>();
					for (PicBean pic : bean.getData()) {
						urls.add(pic.getUrl());
					}
					adapter.setData(urls);
				}
			}

			@Override
			public void onFailure() {
				LogUtil.e(TAG, "轮播图加载失败");
			}
		});
	}

	private void postRemaind() {
		post(Constants.PUBLIC_MSG, new LoadingResponseHandler(this, false) {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// optInt returns 0 when "result" is missing, which leaves the notice
					// unchanged. A reply that has result 1 but no "data" object makes
					// getJSONObject throw, and that case is logged as a parse failure.
					if (object.optInt("result") == 1) {
						tvRemaind.setText(object.getJSONObject("data").optString("content"));
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, "公告解析失败");
				}
			}

			@Override
			public void onFailure() {
				LogUtil.e(TAG, "公告加载失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Clicks arrive through the layout's android:onClick attribute; any id not listed falls
		// through to default and is ignored.
		switch (v.getId()) {
		case R.id.iv_dtitlebar_func:
			startActivity(new Intent(this, MyInfoActivity.class));
			break;
		case R.id.rlAppointment:
			startActivity(new Intent(this, ExpertQueryActivity.class));
			break;
		case R.id.rlConsultation:
			startActivity(new Intent(this, DoctorsListImActivity.class));
			break;
		case R.id.rlInformation:
			intent = new Intent(this, HelthNewsListActivity.class);
			// The news screen receives the full address, Constants.URL followed by the list path,
			// under Constants.KEY_URL, the same key BaseWebviewActivity loads from.
			intent.putExtra(Constants.KEY_URL, Constants.URL + Constants.HELTHNEWS_LIST_URL);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
