/*
 * Shows a paged list of experts for one department, loaded from the server, with pull-down to
 * reload from the first page and pull-up to append the next one. postListData builds each request
 * from the intent's department, hospital and source flag plus the page in start. Its response
 * handler clears or appends to experts according to isRefresh, hands the whole list to the adapter
 * and switches pull-up on or off. A tap on a row's follow button goes through the adapter callback
 * to postGz. A tap on the row opens the expert's appointment screen, and that screen's result code
 * recolors the row's follow button.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.adapter.ExpertsListAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.ExpertBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.BitmapUtil;
import so.edoctor.utils.Constants;

/*
 * 专家列表
 */
public class ExpertsListActivity extends LanbeliaBaseNetActivity {
	private PullToRefreshListView plist;
	private ListView listView;
	private TextView tvNum;
	/**
	 * Follow button of the row last tapped; onActivityResult recolors it, so a row tap must have
	 * set it first.
	 */
	private ImageButton button;
	/**
	 * Page index sent as "start": 0 for the first page, one more per pull-up. Example: two
	 * pull-ups give 2, and a failed third one leaves it at 2.
	 */
	private int start = 0;
	private List<ExpertBean> experts;
	/**
	 * Sent as "hospitalid" unless fromDesease is true.
	 */
	private String hospitalId;
	/**
	 * Department id from the intent, -1 when the extra is absent; at -1 postListData sends
	 * nothing, so the list stays empty.
	 */
	private int keshiId;
	/**
	 * True only for a pull-down, so the next response replaces experts instead of appending to it.
	 */
	private boolean isRefresh;
	private ExpertsListAdapter.AdapterCallBack callBack;
	private ExpertsListAdapter adapter;
	/**
	 * When true, the request carries param=1 in place of hospitalid.
	 */
	private boolean fromDesease;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_experts_list);
		super.onCreate(savedInstanceState);
		// The first load keeps start at 0 and isRefresh false; experts is still empty, so appending
		// gives the same result as clearing.
		postListData();
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void initView() {
		tvNum=(TextView) findViewById(R.id.tvNum);
		plist = (PullToRefreshListView) findViewById(R.id.listview);
		// The start proxy takes the header (pull-down) labels; the end proxy below takes the
		// footer (pull-up) labels.
		ILoadingLayout startLable = plist.getLoadingLayoutProxy(true, false);
		startLable.setPullLabel("下拉刷新……");
		startLable.setReleaseLabel("释放马上刷新……");
		startLable.setRefreshingLabel("正在加载……");
		ILoadingLayout endLable = plist.getLoadingLayoutProxy(false, true);
		endLable.setPullLabel("上拉加载……");
		endLable.setReleaseLabel("释放马上加载……");
		endLable.setRefreshingLabel("正在加载……");
		listView = plist.getRefreshableView();
		

	}

	@Override
	protected void initData() {
		// Created once and reused for every page; the adapter is handed this same list after each
		// response.
		experts=new ArrayList<ExpertBean>();
		// The adapter calls this when a row's follow button is tapped, passing that row's bean and
		// button on to postGz.
		callBack=new ExpertsListAdapter.AdapterCallBack() {
			@Override
			public void callBack(ExpertBean bean, ImageButton button, int position) {
				postGz(bean, button, position);
				
			}
		};
		adapter=new ExpertsListAdapter(mContext,asyncHttpClient);
		adapter.setAdapterCallback(callBack);
		plist.setAdapter(adapter);
		Intent intent=getIntent();
		hospitalId=intent.getStringExtra("hospitalId");
		keshiId=intent.getIntExtra("keshiId",-1);
		fromDesease=intent.getBooleanExtra("fromDesease",false);
	}

	@Override
	protected void setListener() {
		plist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Back to the first page, and mark the response so it replaces the loaded list.
				start=0;
				isRefresh=true;
				postListData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; a failed request steps it back.
				start=start+1;
				isRefresh=false;
				postListData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExpertBean bean=(ExpertBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, DoctorAppointActivity.class);
				// The row's current button image, not the server data, decides the follow state
				// passed on, so a toggle made on this screen reaches the next one.
				button = (ImageButton) view.findViewById(R.id.btnAttention);
				if (BitmapUtil.isSame(ExpertsListActivity.this, button.getBackground(), R.drawable.btn_attention_select)) {
					bean.setIs_collect(Constants.YI_GUAN_ZHU);
				} else {
					bean.setIs_collect(Constants.WEI_GUAN_ZHU);
				}
				intent.putExtra("expert", bean);
				intent.putExtra("find", 1);
				// onActivityResult does not check request code 1; only the result code matters
				// there.
				startActivityForResult(intent, 1);
				if(getIntent().hasExtra("finish")){//带有finish标记时关闭当前页
					finish();
				}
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
	 * 关注专家
	 */
	@SuppressWarnings("deprecation")
	private void postGz(final ExpertBean bean, final ImageButton button, int position) {
		RequestParams params = new RequestParams();
		params.put("id", bean.getId());
		params.put("type", Constants.GZ_EXPERT);
		// Sends the state shown now: 1 when the button shows the followed image, 0 otherwise; the
		// reply then decides the new image.
		if (BitmapUtil.isSame(this, button.getBackground(), R.drawable.btn_attention_select)) {
			params.put("param", 1);
		} else {
			params.put("param", 0);
		}
		post("https://api.service.example:9009/index.php?m=member&c=api&a=collect", params, new LoadingResponseHandler(this,true) {
			@Override
			public void onSuccess(String result) {
				LogUtil.e(TAG + ".expertlist", result);
				JSONObject object;
				try {
					object = new JSONObject(result);
					int res = object.getInt("result");
					// With result 1, only this exact save message marks the expert followed, and
					// any other message marks it not followed. Example: a followed row sends param
					// 1, the reply carries a different message, and the button turns normal.
					if (res == 1) {
						String msg = object.getString("message");
						if (msg.equals("保存成功")) {
							button.setBackgroundResource(R.drawable.btn_attention_select);
							bean.setIs_collect(Constants.YI_GUAN_ZHU);
						} else {
							button.setBackgroundResource(R.drawable.btn_attention_normal);
							bean.setIs_collect(Constants.WEI_GUAN_ZHU);
						}
					} else {
						// Any result other than 1 leaves the button and bean as they were and
						// shows the server's error_msg.
						ToastAlone.showToast(ExpertsListActivity.this, object.getString("error_msg"), Toast.LENGTH_SHORT);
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
	 * 获取专家列表
	 **/
	private void postListData() {
		// Without a department no request is made.
		if(-1!=keshiId){
			RequestParams params = new RequestParams();
			if(fromDesease){
				params.put("param", 1);
			}else{
				params.put("hospitalid", hospitalId);
			}
			params.put("departid", keshiId);
			// start counts pages (0, 1, 2 …), not rows.
			params.put("start", start);
			params.put("limit", Constants.LIST_SIZE);
			post("https://api.service.example:9009/index.php?m=findexperts&c=api&a=cooperation_experts", params, new LoadingResponseHandler(ExpertsListActivity.this) {
				@Override
				public void onSuccess(String result) {
					// Stops the pull spinner before parsing, so it stops even if the body then
					// fails to parse.
					plist.onRefreshComplete();
					LogUtil.e(TAG, result);
					// The TypeToken keeps the ExpertBean element type, which a plain class literal
					// would lose to erasure.
					BaseArrayBean<ExpertBean> bean = new Gson().fromJson(result, new TypeToken<BaseArrayBean<ExpertBean>>() {
					}.getType());
					if (isRefresh) {
						experts.clear();
					}
					experts.addAll(bean.getData());
					adapter.setDatas(experts);
					// Counts every loaded row, so after two full pages it shows the total of both,
					// not the size of the last page.
					tvNum.setText("共找到" + adapter.getCount() + "位专家");
					// The page size asked for is 10, but pull-up is turned off when fewer than 9
					// rows come back, so a page of exactly 9 still allows another pull-up. A full
					// page (the first one again after a pull-down) turns it back on.
					if (bean.getData().size() < 9) {
						plist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						plist.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}
				@Override
				public void onFailure() {
					plist.onRefreshComplete();
					// a page that did not come is asked for again on the next pull-up
					if (!isRefresh && start > 0) {
						start--;
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 sets the followed image and 2 the normal one; any other result code leaves the
		// button unchanged.
		if (resultCode == 1) {
			button.setBackgroundResource(R.drawable.btn_attention_select);
		} else if (resultCode == 2) {
			button.setBackgroundResource(R.drawable.btn_attention_normal);
		}
	}

}
