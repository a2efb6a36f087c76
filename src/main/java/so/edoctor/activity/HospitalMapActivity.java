package so.edoctor.activity;

import android.os.Bundle;
import android.view.View;

import com.lanbelia.android.base.LanbeliaBaseActivity;

import so.edoctor.R;

/**
 * 医院地图（地图本身由占位图代替）
 */
public class HospitalMapActivity extends LanbeliaBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hospital_map);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_dtitlebar_back) {
			finish();
		}
	}
}
