/*
 * Shows the user's account: onCreate requests it from the server, and a reply whose data.name is
 * non-empty is parsed with Gson into BaseBean<ZhinfoBean>. Its product list feeds the list
 * adapter, and its name, balance and start and end times fill the header text views. Buttons lead
 * to the payment and record screens.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.adapter.ZhInfoAdapter;
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.ProductBean;
import so.edoctor.bean.ZhinfoBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.utils.TimeUtils;

public class ZhInfoActivity extends LanbeliaBaseNetActivity {
	private ListView lv;
	private LinearLayout ll;
	private TextView baoName, yue, startTime, endTime;
	private ZhInfoAdapter adapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zhinfo);
		super.onCreate(savedInstanceState);
		
		postData();
	}


	@Override
	protected void initView() {
		lv = (ListView) findViewById(R.id.zhhu_lv);
		ll = (LinearLayout) findViewById(R.id.fuwu_ll);
		baoName = (TextView) findViewById(R.id.fuwu_name);
		yue = (TextView) findViewById(R.id.fuwu_yue_y);
		startTime = (TextView) findViewById(R.id.fuwu_buy_start);
		endTime = (TextView) findViewById(R.id.fuwu_buy_end);
	}

	@Override
	protected void initData() {
		// Starts with no data; the list fills only when the account reply arrives.
		adapter = new ZhInfoAdapter(this, null);
		lv.setAdapter(adapter);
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
		case R.id.xufei:
			Intent intent = new Intent(this, PayActivity.class);
			startActivity(intent);
			break;
		// Falls through to default, which only breaks.
		case R.id.iv_dtitlebar_func:
			intent = new Intent(this, JiluActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}

	private void postData() {
		post("https://api.example:9009/index.php?m=product&c=api&a=my_account", new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				LogUtil.e(ZhInfoActivity.this.TAG, result);
				try {
					JSONObject json = new JSONObject(result);
					// A missing data object or name throws JSONException, which is only printed;
					// an empty name skips the Gson parse and leaves the screen unfilled.
					if (!json.getJSONObject("data").getString("name").equals("")) {
						Gson gson = new Gson();
						BaseBean<ZhinfoBean> bean = gson.fromJson(
								result,
								new TypeToken<BaseBean<ZhinfoBean>>() {
								}.getType());
						if (bean.getResult() == 1) {
							ZhinfoBean zhinfoBean = bean.getData();
							adapter.setDatas(zhinfoBean.getProductlist());
							baoName.setText(zhinfoBean.getName());
							yue.setText(zhinfoBean.getBalance());
							
							// server times are in seconds, append "000" for milliseconds
							String start = TimeUtils.parserDate(Long.parseLong(zhinfoBean.getStarttime()+"000"), Constants.TIME_STYLE);
							// For example, an endtime of 86400 becomes the string 86400000 and is
							// parsed as that many milliseconds.
							String end = TimeUtils.parserDate(Long.parseLong(zhinfoBean.getEndtime()+"000"), Constants.TIME_STYLE);
							startTime.setText(start);
							endTime.setText(end);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failure leaves the empty list and the header views unchanged and shows no message.
			@Override
			public void onFailure() {
			}

		});
	}
	
	/**
	 * Hides both views when the product has no name; otherwise shows the name and the price with
	 * the 元 suffix, so a price of 30 shows "30元".
	 */
	private void setContent(ProductBean bean, TextView name, TextView price) {
		if (bean.getProductname() == null) {
			name.setVisibility(View.GONE);
			price.setVisibility(View.GONE);
		} else {
			name.setText(bean.getProductname());

			price.setText(bean.getPrice() + "元");
		}
	}

}
