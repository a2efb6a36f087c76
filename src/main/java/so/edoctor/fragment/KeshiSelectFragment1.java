/*
 * Shows the first column of a department picker and drives the second column. setData wraps each
 * KeshiBean in a map holding a "select" flag and the bean under "obj", then refreshes
 * KeshiSelectAdapter1. When a row is tapped, the selection moves to it and the bean's level list
 * goes to the hosting KeshiSelectActivity through changeListData. The host must be a
 * KeshiSelectActivity, or the casts throw ClassCastException.
 */
package so.edoctor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbelia.android.base.LanbeliaBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.edoctor.R;
import so.edoctor.activity.KeshiSelectActivity;
import so.edoctor.adapter.KeshiSelectAdapter1;
import so.edoctor.bean.KeshiBean;

/**
 * 科室选择fragment 1
 * @ClassName: KeshiSelectFragment1
 */
public class KeshiSelectFragment1 extends LanbeliaBaseFragment {
	/**
	 * Row maps shown by the adapter; setData appends to this list before notifying the adapter.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private ListView listView;
	private KeshiSelectAdapter1 adapter;
	//临时位置记录，某一个科别点击的时候，改变上一个科别的状态
	private int tempPosition = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so root layout params in the layout file are not applied.
		return inflater.inflate(R.layout.fragment_keshi_select1, null);
	}
	
	@Override
	protected void initView() {
		listView = (ListView)this.getView().findViewById(android.R.id.list);
	}
	
	@Override
	protected void initData() {
		adapter = new KeshiSelectAdapter1(this.getActivity());
		adapter.setDatas(data);
	}
	
	@Override
	protected void setListener() {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				KeshiBean keshiBean = (KeshiBean)adapter.getItem(position).get("obj");
				 // 改变被选中元素以及上次被选中元素状态
				if (-1 != tempPosition) {
                     adapter.getItem(tempPosition).put("select", false);
                 }
				adapter.getItem(position).put("select", true);
                 adapter.notifyDataSetChanged();
                 tempPosition = position;
                 //通知科室选择二列表刷新数据
                 ((KeshiSelectActivity)KeshiSelectFragment1.this.getActivity()).changeListData(
                		 keshiBean.getLevel());
			}
		});
	}
	
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 设置列表数据
	 * @Title: setData 
	 * @return void
	 */
	public void setData(List<KeshiBean> data){
		// Each call appends to the existing rows; an empty input changes nothing but the refresh.
		// It must run after initData, or the adapter is still null.
		for (KeshiBean keshiBean : data) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("select", false);
			// Only the first bean added to an empty list is auto-selected at index 0, and its
			// level list is sent at once so the second column fills without a tap. A later call
			// does not select again.
			if(this.data.isEmpty()){
				tempPosition = 0;
				map.put("select", true);
				//完成第一个科别的字列表数据填充（通知科室选择二列表刷新数据）
				((KeshiSelectActivity)this.getActivity()).changeListData(
						keshiBean.getLevel());
			}
			map.put("obj", keshiBean);
			this.data.add(map);
		}
		adapter.notifyDataSetChanged();
	}
	
}
