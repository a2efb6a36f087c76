/*
 * Shows the second column of a department picker as a list of KeshiDeseaseBean using
 * KeshiSelectAdapter2. refreshList replaces the list contents and scrolls back to the first row.
 * Tapping a row opens DeseaseListActivity with the tapped bean passed as a Parcelable extra under
 * "bean".
 */
package so.edoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbelia.android.base.LanbeliaBaseFragment;

import java.util.ArrayList;
import java.util.List;

import so.edoctor.R;
import so.edoctor.activity.DeseaseListActivity;
import so.edoctor.adapter.KeshiSelectAdapter2;
import so.edoctor.bean.KeshiDeseaseBean;

/**
 * 科室选择fragment 2
 * @ClassName: KeshiSelectFragment2
 */
public class KeshiSelectFragment2 extends LanbeliaBaseFragment {
	private ArrayList<KeshiDeseaseBean> data = new ArrayList<KeshiDeseaseBean>();
	private ListView listView;
	private KeshiSelectAdapter2 adapter;
	/**
	 * The host activity is cached in initData for building the Intent in the click listener.
	 */
	private Activity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_keshi_select2, null);
	}
	
	@Override
	protected void initView() {
		listView = (ListView)this.getView().findViewById(android.R.id.list);
	}
	
	@Override
	protected void initData() {
		activity = getActivity();
		adapter = new KeshiSelectAdapter2(this.getActivity());
	}
	
	@Override
	protected void setListener() {
		// The adapter gets this fragment's list, which starts empty, before being attached to the
		// list view.
		adapter.setDatas(data);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the list view's adapter, so it is the bean shown in the
				// tapped row.
				KeshiDeseaseBean bean = (KeshiDeseaseBean) parent.getItemAtPosition(position);
				
				//打开疾病列表界面
				Intent intent = new Intent(activity, DeseaseListActivity.class);
				// Passing the bean works because KeshiDeseaseBean is Parcelable; the receiver gets
				// a copy rebuilt from the Parcel.
				intent.putExtra("bean", bean);
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 更新科室疾病列表集合
	 * @Title: refreshList 
	 * @param data 更新后的疾病列表的集合
	 * @return void
	 */
	public void refreshList(List<KeshiDeseaseBean> data){
		
		//完成列表数据更新
		adapter.clearDatas();
		adapter.addDatas(data);
		// Scrolls back to the first row so a new department does not open at the old scroll
		// position.
		listView.setSelection(0);
	}
}
