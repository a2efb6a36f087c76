/*
 * Shows the full case record from the my_cases endpoint: personal fields, history text and a grid
 * of case pictures. The grid adapter starts empty and is filled when the response arrives. Tapping
 * a picture opens BingLiPicActivity at that index with the tag extra, so it opens without delete.
 * The edit icon, hidden when the check extra is present, opens InputInfoActivity. A returned
 * intent refreshes the record and, with result code 1, forwards its bean to InputBlActivity.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;

import java.util.ArrayList;

import so.edoctor.R;
import so.edoctor.adapter.CheckBlGvAdapter;
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.BingliBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.view.DTitleBar;

public class BlContentActivity extends LanbeliaBaseNetActivity {
	private DTitleBar titleBar;
	private GridView gv;
	private TextView name;
	private TextView phone;
	private TextView card;
	private TextView age;
	private TextView hospital;
	private TextView keshi;
	private TextView yaoshi;
	private TextView bingshi;
	private CheckBlGvAdapter adapter;
	private ImageView right_icon;
	private BingliBean data;
	private Intent intent;
	private ArrayList<String> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_blcontent_activity);
		super.onCreate(savedInstanceState);
		
		adapter=new CheckBlGvAdapter(this, null, imageLoader);
		gv.setAdapter(adapter);
		postContent();
	}

	@Override
	protected void initView() {
		titleBar=(DTitleBar) findViewById(R.id.bl_titlebar);
		right_icon=(ImageView) titleBar.findViewById(R.id.iv_dtitlebar_func);
		gv=(GridView) findViewById(R.id.gv_content);
		name=(TextView) findViewById(R.id.blcontent_name);
		phone=(TextView) findViewById(R.id.blcontent_phone);
		card=(TextView) findViewById(R.id.blcontent_card);
		age=(TextView) findViewById(R.id.blcontent_age);
		hospital=(TextView) findViewById(R.id.blcontent_hospital);
		keshi=(TextView) findViewById(R.id.blcontent_keshi);
		yaoshi=(TextView) findViewById(R.id.blcontent_yaoshi);
		bingshi=(TextView) findViewById(R.id.blcontent_bingshi);
	}

	@Override
	protected void initData() {
		datas=new ArrayList<String>();
		intent=getIntent();
		// right_icon is used here, so initView must already have run.
		if(intent!=null&&intent.hasExtra("check")){
			right_icon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void setListener() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent=new Intent(mContext, BingLiPicActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("tag", 1);
				// The URL list is rebuilt on every tap; clearing it first keeps earlier taps from
				// adding duplicates.
				datas.clear();
				// Taps only come once the grid has items, and those are set in the same response
				// that sets data, so data is loaded here.
				for (int i = 0; i < data.getCasepic().size(); i++) {
					datas.add(data.getCasepic().get(i).getUrl());
				}
				intent.putExtra("data", datas);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.iv_dtitlebar_func:
			// This local intent shadows the intent field, which keeps the last picture intent.
			Intent intent=new Intent(this, InputInfoActivity.class);
			intent.putExtra("isGai", 1);
			intent.putExtra("bean", data);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
		
	}

	private void postContent() {
		post("https://api.clinic.example:9009/index.php?m=member&c=api&a=my_cases", new LoadingResponseHandler(this,true) {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e(TAG, result);
				Gson gson=new Gson();
				BaseBean<BingliBean> bean=gson.fromJson(result, new TypeToken<BaseBean<BingliBean>>(){}.getType());
				if(bean.getResult()==1){
					data=bean.getData();
					name.setText(data.getName());
					age.setText(data.getAge());
					card.setText(data.getCard());
					phone.setText(data.getPhone());
					hospital.setText(data.getLasthospital());
					keshi.setText(data.getDepart());
					yaoshi.setText(data.getMedicine());
					bingshi.setText(data.getHistory());
					adapter.setDatas(data.getCasepic());
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A return that carries no intent skips the refetch entirely.
		if(data!=null){
			postContent();
			if(resultCode==1){
				BingliBean bean=(BingliBean) data.getSerializableExtra("bean");
				Intent intent=new Intent(this, InputBlActivity.class);
				intent.putExtra("bean", bean);
				// InputBlActivity also uses request code 1, so its return passes through here
				// again.
				intent.putExtra("isGai", 1);
				startActivityForResult(intent, 1);
			}
		}
	}
}
