/*
 * Hospital screen that shows the name and address from the Intent extras "name" and "address" in
 * one text view, followed by a fixed map label line; the title bar's back button closes it.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseActivity;

import so.edoctor.R;

/**
 * 医院地图：医院的名称和地址（地图本身由占位图代替）
 */
public class HospitalMapActivity extends LanbeliaBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hospital_map);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		TextView map = (TextView) findViewById(R.id.map);
		// The text is built by string concatenation, so a missing extra appears as the word "null"
		// on its line.
		map.setText(getIntent().getStringExtra("name") + "\n" + getIntent().getStringExtra("address") + "\n\n地图");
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
