/*
 * Shows an expert's introduction page in the base web view screen, setting a fixed title once the
 * base setup in initData has run.
 */
package so.edoctor.activity;

import android.view.View;

import so.edoctor.R;

public class ExpertIntroductionActivity extends BaseWebviewActivity {

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitleName(getResources().getString(R.string.title_expert_introduction));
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
}
