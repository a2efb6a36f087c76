/*
 * Lists the illnesses carried by the KeshiDeseaseBean parcel in the bean extra, with the bean's
 * name plus a fixed suffix as the title. Without the extra, the list stays empty and the title is
 * left unchanged. Tapping an illness opens ExpertsListActivity with fromDesease set and that
 * illness's departid as keshiId.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbelia.android.base.LanbeliaBaseActivity;

import java.util.List;

import so.edoctor.R;
import so.edoctor.adapter.DeseaseListAdapter;
import so.edoctor.bean.IllnessBean;
import so.edoctor.bean.KeshiDeseaseBean;
import so.edoctor.view.DTitleBar;

/**
 * 病症列表，根据科室不同显示不同的病症列表
 */
public class DeseaseListActivity extends LanbeliaBaseActivity {
	private DTitleBar titleBar;
	private ListView listView;
	private DeseaseListAdapter adapter;
	private KeshiDeseaseBean bean;
	private List<IllnessBean> mData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_desease_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void initView() {
		titleBar=(DTitleBar) findViewById(R.id.titleBar);
		listView=(ListView) findViewById(android.R.id.list);
	}

	@Override
	protected void initData() {
		bean=getIntent().getParcelableExtra("bean");
		if (bean!=null) {
			titleBar.setTitleName(bean.getName()+"疾病");
			mData=bean.getLevel();
		}
		// The adapter is attached even when there is no data, so the list shows empty rather than
		// failing.
		adapter=new DeseaseListAdapter(mContext);
		if (mData!=null) {
			adapter.setDatas(mData);
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items come straight from the adapter, so each one is an IllnessBean from the
				// bean's level list.
				IllnessBean bean = (IllnessBean) parent.getItemAtPosition(position);
				Intent intent=new Intent(mContext,ExpertsListActivity.class);
				intent.putExtra("fromDesease", true);
				intent.putExtra("keshiId",bean.getDepartid());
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

		default:
			break;
		}
		
	}

}
