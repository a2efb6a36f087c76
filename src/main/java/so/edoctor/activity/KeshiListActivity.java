/*
 * Lists the departments of one hospital and opens the expert list for the department the user
 * picks. The hospital id arrives as the "hospitalId" extra. postData posts it and, when the result
 * is 1, replaces the adapter's contents with the returned departments. Tapping a row passes the
 * hospital id and that row's department id to ExpertsListActivity.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import so.edoctor.R;
import so.edoctor.adapter.KeshiListAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.KeshiListBean;
import so.edoctor.net.LoadingResponseHandler;

/**
 * 科室列表
 */

public class KeshiListActivity extends LanbeliaBaseNetActivity {
	private KeshiListAdapter adapter;
	private ListView listView;
	/**
	 * Kept as the string from the intent; it is parsed only for the -1 check and is otherwise
	 * forwarded unchanged.
	 */
	private String hospitalId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_keshi_list);
		super.onCreate(savedInstanceState);
		postData();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected void initData() {
		adapter = new KeshiListAdapter(mContext);
		listView.setAdapter(adapter);
		hospitalId = getIntent().getStringExtra("hospitalId");

	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item at the tapped position is the KeshiListBean shown in that row.
				KeshiListBean bean = (KeshiListBean) parent
						.getItemAtPosition(position);

				Intent intent = new Intent(mContext, ExpertsListActivity.class);
				intent.putExtra("hospitalId", hospitalId);
				// The expert list gets both ids, so it can scope its results to this hospital and
				// department.
				intent.putExtra("keshiId", bean.getDepartid());

				startActivity(intent);

			}
		});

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

	/**
	 * 请求医院的科室列表
	 */
	private void postData() {
		// An id of "-1" stops the request with a toast. hospitalId must already hold the extra
		// here, and non-numeric text makes parseInt throw NumberFormatException.
		if (-1 == Integer.parseInt(hospitalId)) {
			ToastAlone.show(mContext, "医院id错误");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("hospitalid", hospitalId);
		post("https://api.service.example:9009/index.php?m=findexperts&c=api&a=hospital_depart", params,
				new LoadingResponseHandler(this) {

					@Override
					public void onSuccess(String result) {
						LogUtil.e(KeshiListActivity.this.TAG, result);
						Gson gson = new Gson();
						BaseArrayBean<KeshiListBean> bean = gson.fromJson(
								result,
								new TypeToken<BaseArrayBean<KeshiListBean>>() {
								}.getType());
						if (1 == bean.getResult()) {
							// Clearing before adding means a repeated reply replaces the list and
							// does not append to it.
							adapter.clearDatas();
							adapter.addDatas(bean.getData());
						}

					}

					@Override
					public void onFailure() {

					}
				});

	}
}
