/*
 * Lists experts open for consultation in a pull-to-refresh list and opens a chat with the tapped
 * one. postListData fetches the whole list and replaces the adapter contents. The same request
 * serves the first load and both pull directions, so every refresh shows a fresh full list.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.brivazo.tt.log.Logger;
import com.brivazo.tt.ui.activity.MessageActivity;

import so.edoctor.R;
import so.edoctor.adapter.DoctorListImAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.ExpertBean;
import so.edoctor.net.LoadingResponseHandler;

public class DoctorsListImActivity extends LanbeliaBaseNetActivity  {
	
	protected static Logger logger = Logger.getLogger(DoctorsListImActivity.class); 

	private PullToRefreshListView plist;
	private ListView listView;
	private DoctorListImAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_doctors_im_list);
		super.onCreate(savedInstanceState);
		postListData();
	}

	@Override
	protected void initView() {
		plist = (PullToRefreshListView) findViewById(R.id.listview);
		// Labels for the top pull-down indicator here, and for the bottom pull-up indicator below.
		ILoadingLayout startLable = plist.getLoadingLayoutProxy(true, false);
		startLable.setPullLabel("下拉刷新……");// 刚下拉时，显示的提示
		startLable.setReleaseLabel("释放马上刷新……");// 下拉到一定距离时，显示的提示
		startLable.setRefreshingLabel("正在加载……");

		ILoadingLayout endLable = plist.getLoadingLayoutProxy(false, true);
		endLable.setPullLabel("上拉加载……");// 刚上拉时，显示的提示
		endLable.setReleaseLabel("释放马上加载……");// 上拉到一定距离时，显示的提示
		endLable.setRefreshingLabel("正在加载……");

		listView = plist.getRefreshableView();
	}

	@Override
	protected void initData() {
		adapter = new DoctorListImAdapter(mContext);
		plist.setAdapter(adapter);
	}
	
	@Override
	protected void setListener() {
		// Both directions reload the full list from the start; no page number is sent, so a
		// pull-up replaces the list rather than appending to it.
		plist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				postListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				postListData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // Items are the ExpertBean objects added by postListData; the chat session is
				 // keyed by the expert's user id, with session type 0.
				 ExpertBean bean = (ExpertBean) parent.getItemAtPosition(position);
				 Intent i = new Intent(mContext,MessageActivity.class);
				 i.putExtra("session_id", bean.getUserid());
				 i.putExtra("session_type", 0);
				 startActivity(i);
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

	private void postListData() {
		post("https://api.clinic.example:9009/index.php?" + "m=findexperts&c=api&a=consulting_experts", new LoadingResponseHandler(this) {

			@Override
			public void onSuccess(String result) {
				// Refresh completion is signalled on success and on failure alike, so the
				// indicator stops either way.
				plist.onRefreshComplete();
				LogUtil.e(TAG, result);
				BaseArrayBean<ExpertBean> bean = new Gson().fromJson(result,
						new TypeToken<BaseArrayBean<ExpertBean>>() {
						}.getType());
				// Old items are cleared before the new ones are added, so each reply replaces the
				// list.
				adapter.clearDatas();
				adapter.addDatas(bean.getData());

			}

			@Override
			public void onFailure() {
				plist.onRefreshComplete();
			}
		});

	}

}
