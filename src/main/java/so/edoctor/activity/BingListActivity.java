/*
 * Loads the user's case record from the my_cases endpoint and shows either the empty-record panel
 * or a summary of name, phone and date. The add entry and the title-bar edit icon both open
 * InputInfoActivity for a result. Every returned result triggers a refetch, and result code 1
 * carries a bean that is passed on to InputBlActivity for editing. That screen is also started
 * with request 1, so its return refreshes this screen again.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;

import so.edoctor.R;
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.BingliBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.utils.TimeUtils;

public class BingListActivity extends LanbeliaBaseNetActivity {
	private RelativeLayout txbl;
	private RelativeLayout bl;
	private TextView name;
	private TextView phone;
	private TextView time;
	private RelativeLayout item;
	private ImageView iv;
	private BingliBean data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_binglist);
		super.onCreate(savedInstanceState);
		postData();
	}

	@Override
	protected void initView() {
		iv=(ImageView) findViewById(R.id.iv_dtitlebar_func);
		txbl=(RelativeLayout) findViewById(R.id.rl_txbl);
		bl=(RelativeLayout) findViewById(R.id.rl_bl_bg);
		name=(TextView) findViewById(R.id.bl_name);
		time=(TextView) findViewById(R.id.bl_time);
		phone=(TextView) findViewById(R.id.bl_phone);
		// item and bl are bound to the same view, rl_bl_bg.
		item=(RelativeLayout) findViewById(R.id.rl_bl_bg);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.blist_add_bl:
			Intent intent=new Intent(this, InputInfoActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_bl_bg:
			intent=new Intent(this, BlContentActivity.class);
			startActivity(intent);
			
			break;
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.iv_dtitlebar_func:
			 intent=new Intent(this, InputInfoActivity.class);
			intent.putExtra("isGai", 1);
			intent.putExtra("bean", data);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
		
	}

	private void postData() {
		post("https://api.clinic.example:9009/index.php?m=member&c=api&a=my_cases", new LoadingResponseHandler(this,true) {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e(TAG, result);
				Gson gson=new Gson();
				BaseBean<BingliBean> bean=gson.fromJson(result, new TypeToken<BaseBean<BingliBean>>(){}.getType());
				if(bean.getResult()==1){
					data=bean.getData();	
					// An empty name marks that no record exists yet. The edit icon is then hidden,
					// so the edit case only runs with a loaded record.
					if(data.getName().equals("")){
						txbl.setVisibility(View.VISIBLE);
						bl.setVisibility(View.GONE);
						iv.setVisibility(View.INVISIBLE);
					}else{
						iv.setVisibility(View.VISIBLE);
						txbl.setVisibility(View.GONE);
						bl.setVisibility(View.VISIBLE);
						name.setText(data.getName());
						phone.setText(data.getPhone());
						// The server sends seconds; append "000" to get milliseconds
						long millis = Long.parseLong(data.getTime()+""+"000");
						time.setText(TimeUtils.parserDate(millis,Constants.TIME_STYLE));
					}
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The record is refetched on every return, including a cancel, before the result code is
		// checked.
		postData();
		if(resultCode==1){
			// With result code 1 the returned intent must carry the bean extra; data here is the
			// intent parameter, not the field.
			BingliBean bean=(BingliBean) data.getSerializableExtra("bean");
			Intent intent=new Intent(this, InputBlActivity.class);
			intent.putExtra("bean", bean);
			intent.putExtra("isGai", 1);
			startActivityForResult(intent, 1);
		}
	}
}
