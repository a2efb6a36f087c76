/*
 * Two-pane department picker. initData places KeshiSelectFragment1 and KeshiSelectFragment2 into
 * their containers, and postData fetches the department list and gives it to the first pane.
 * changeListData passes a disease list to the second pane. Any result other than 1 shows the
 * network-failure string.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;

import java.util.List;

import so.edoctor.R;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.KeshiBean;
import so.edoctor.bean.KeshiDeseaseBean;
import so.edoctor.fragment.KeshiSelectFragment1;
import so.edoctor.fragment.KeshiSelectFragment2;
import so.edoctor.net.LoadingResponseHandler;

/**
 * 选择科室
 */

public class KeshiSelectActivity extends LanbeliaBaseNetActivity {
	/**
	 * Held as Fragment and cast back to the concrete classes whenever data is handed to a pane.
	 */
	private Fragment frSelect1,frSelect2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_keshiselect);
		super.onCreate(savedInstanceState);
		postData();
		
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		frSelect1=new KeshiSelectFragment1();
		frSelect2=new KeshiSelectFragment2();
		ft.add(R.id.frSelect1, frSelect1);
		ft.add(R.id.frSelect2, frSelect2);
		// Both panes are added in one transaction, so they are committed together.
		ft.commit();
		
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
	
	/**
	 * Public entry point that passes a disease list to the second pane's refreshList; frSelect2
	 * must already exist.
	 */
	public void changeListData(List<KeshiDeseaseBean> data){
		((KeshiSelectFragment2) frSelect2).refreshList(data);
	}
	
	private void postData(){
		post("https://api.service.example:9009/index.php?m=findexperts&c=api&a=department_find", new LoadingResponseHandler(this,true) {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e(KeshiSelectActivity.this.TAG, result);
				Gson gson=new Gson();
				BaseArrayBean<KeshiBean> bean=gson.fromJson(result, new TypeToken<BaseArrayBean<KeshiBean>>(){}.getType());
				if (bean.getResult()==1) {
					((KeshiSelectFragment1) frSelect1).setData(bean.getData());
				}else {
					ToastAlone.show(KeshiSelectActivity.this.mContext, R.string.error_net_failed);
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}

}
