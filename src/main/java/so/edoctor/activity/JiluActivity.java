/*
 * Shows the user's consumption records. onCreate sends a signed post for the log. When the result
 * is 1, the returned list goes to the list adapter and its size appears in the count view. Only
 * the back button is handled.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;

import java.util.List;

import so.edoctor.R;
import so.edoctor.adapter.JiluListAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.JiluBean;
import so.edoctor.net.LoadingResponseHandler;

/**
 * 消费记录
 */

public class JiluActivity extends LanbeliaBaseNetActivity {

	private TextView count;
	private ListView listView;
	private JiluListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jilu);
		super.onCreate(savedInstanceState);
		// The reply handler writes into adapter and count, so both must be set before a reply
		// arrives.
		postData();
	}

	/**
	 * 请求消费记录列表
	 */
	private void postData() {
		post("https://api.service.example:9009/index.php?m=product&c=api&a=consumption_log", new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				LogUtil.e(JiluActivity.this.TAG, result);
				Gson gson = new Gson();

				BaseArrayBean<JiluBean> bean = gson.fromJson(result,
						new TypeToken<BaseArrayBean<JiluBean>>() {
						}.getType());
				if (bean.getResult() == 1) {
					List<JiluBean> datas = bean.getData();
					// Gives the parsed records to the adapter that initData attached to the list
					// view.
					adapter.setDatas(datas);

					// The count label uses the list size, e.g. three records show "共3条".
					count.setText("共" + datas.size() + "条");
				}

			}

			@Override
			public void onFailure() {

			}
		});
	}

	@Override
	protected void initView() {
		count = (TextView) findViewById(R.id.jl_count);
		listView = (ListView) findViewById(R.id.jl_listview);

	}

	@Override
	protected void initData() {
		// The adapter starts with no list; postData's reply fills it.
		adapter = new JiluListAdapter(this, null);
		listView.setAdapter(adapter);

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

		default:
			break;
		}
	}

}
