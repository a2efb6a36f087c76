/*
 * Lists the user's appointments in two tabs that share one ListView. postWaitList and
 * postSuccessList each swap in their own adapter and header background, then fetch the same
 * endpoint with a different param constant. Pending entries can be cancelled: the wait adapter
 * reports the order id and row position through AdapterCallback, and postQuxiao sends the cancel.
 * On success the row is removed locally instead of the list being reloaded.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.adapter.YuyueSuccessListAdapter;
import so.edoctor.adapter.YuyueWaitListAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.YuyueBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;

/**
 * 我的预约：待确认与已成功的预约列表
 */
public class MyYuYueActivity extends LanbeliaBaseNetActivity {

	private ListView listView;
	private LinearLayout ll;
	private YuyueWaitListAdapter.AdapterCallback callback;
	
	private YuyueWaitListAdapter waitAdapter;
	private YuyueSuccessListAdapter successAdapter;
	/**
	 * The pending list last loaded by postWaitList; postQuxiao removes cancelled rows from it by
	 * position, so adapter positions must refer to this same list.
	 */
	private List<YuyueBean> waitData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myyy);
		super.onCreate(savedInstanceState);
		// The screen opens on the pending tab.
		postWaitList();
	}

	@Override
	protected void initView() {
		this.listView = (ListView)findViewById(R.id.yy_list);
		this.ll = (LinearLayout)findViewById(R.id.lay_yy_title);
	}

	@Override
	protected void initData() {
		callback = new YuyueWaitListAdapter.AdapterCallback() {
			
			@Override
			public void callback(String orderId, int position) {
				postQuxiao(orderId, position);
			}
		};
		// Both adapters start with no data, and setDatas fills them when a reply arrives.
		successAdapter = new YuyueSuccessListAdapter(this, null);
		waitAdapter = new YuyueWaitListAdapter(this, null);
		waitAdapter.setCallback(callback);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.yy_wait:
			postWaitList();
			break;
		case R.id.yy_success:
			postSuccessList();
			break;
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		}
	}
	
	private void postSuccessList()
	{
		ll.setBackgroundResource(R.drawable.yy_bg_s);
		// The adapter is swapped before the request, so until the reply arrives the tab shows
		// whatever this adapter last held.
		listView.setAdapter(successAdapter);
		RequestParams params = new RequestParams();
		params.put("param", Constants.YYSUCCESS);
		
		post("https://backend.example:9009/index.php?m=myreserve&c=api&a=my_reserve", params, new LoadingResponseHandler(this,true) {
			
			@Override
			public void onSuccess(String string) {
				
				LogUtil.e(TAG+".yysuccess", string);
				BaseArrayBean<YuyueBean> array = new Gson().
						fromJson(string, new TypeToken<BaseArrayBean<YuyueBean>>(){}.getType());
				
				// Any result other than 1 leaves the list unchanged and shows no message.
				if(array.getResult() == 1)
				{
					successAdapter.setDatas(array.getData());
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
	
	private void postWaitList()
	{
		ll.setBackgroundResource(R.drawable.yy_bg);
		listView.setAdapter(waitAdapter);
		RequestParams params = new RequestParams();
		params.put("param", Constants.YYWAIT);
		
		post("https://backend.example:9009/index.php?m=myreserve&c=api&a=my_reserve", params, new LoadingResponseHandler(this,true) {
			
			@Override
			public void onSuccess(String string) {

				LogUtil.e(TAG+".yywait", string);
				BaseArrayBean<YuyueBean> array = new Gson().
						fromJson(string, new TypeToken<BaseArrayBean<YuyueBean>>(){}.getType());
				
				if(array.getResult() == 1)
				{
					waitData = array.getData();
					waitAdapter.setDatas(waitData);
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
	
	/**
	 * Cancels one pending appointment, where position is the row index the adapter passed; for
	 * example, cancelling the third row removes waitData index 2 and redraws the list. The reply
	 * is read with a plain JSONObject because only its result field is needed.
	 */
	private void postQuxiao(String orderId, final int position)
	{
		RequestParams params = new RequestParams();
		params.put("orderid", orderId);
		
		post("https://backend.example:9009/index.php?m=myreserve&c=api&a=cancel_reserve", params, new LoadingResponseHandler(this,true) {

			@Override
			public void onFailure() {
				
			}

			@Override
			public void onSuccess(String string) {
				LogUtil.e("quxiao", string);
				try {
					JSONObject jb = new JSONObject(string);
					if(jb.getInt("result") == 1)
					{
						ToastAlone.showToast(mContext, "取消预约成功", Toast.LENGTH_SHORT);
						waitData.remove(position);
						waitAdapter.setDatas(waitData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
