/*
 * Offers two ways to search for experts: by partner hospital or by department. Each row opens its
 * own selection screen, and the back button in the title bar closes this one.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbelia.android.base.LanbeliaBaseActivity;

import so.edoctor.R;
import so.edoctor.utils.Constants;

public class ExpertQueryActivity extends LanbeliaBaseActivity implements View.OnClickListener {
	private RelativeLayout rlHospital, rlDesease;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_query_expert);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		rlHospital = (RelativeLayout) findViewById(R.id.rlHospital);
		rlDesease = (RelativeLayout) findViewById(R.id.rlDesease);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		rlHospital.setOnClickListener(this);
		rlDesease.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The hospital list gets its data address through the KEY_URL extra, while department
			// selection starts with no extras.
			case R.id.rlHospital:
				Intent intent = new Intent(this, HospitalListActivity.class);
				intent.putExtra(Constants.KEY_URL,
						"https://api.clinic.example:9009/index.php?" + "m=findexperts&c=api&a=cooperation_hospital");
				startActivity(intent);
				break;
			case R.id.rlDesease:
				Intent intent1 = new Intent(this, KeshiSelectActivity.class);
				startActivity(intent1);
				break;
			case R.id.iv_dtitlebar_back:
				finish();
				break;
			default:
				break;
		}
	}

}
