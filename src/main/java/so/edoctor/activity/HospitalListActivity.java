/*
 * Shows a hospital list web page and opens HospitalActivity for the hospital id the page reports
 * through the "hospital_list" JavaScript bridge, at most once until this page starts again.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.lanbelia.android.utils.LogUtil;

import so.edoctor.R;

public class HospitalListActivity extends BaseWebviewActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.setTitleName(getResources()
				.getString(R.string.title_list_hospital));
		addJSInterface(new JsInterface(), "hospital_list");
	}

	class JsInterface {

		@JavascriptInterface
		public void get_hospital_info(final String id) {
			// Bridge calls arrive off the UI thread, so the launch is posted to mHandler. execute
			// is set straight away, so further calls before the next onStart are ignored.
			if (!execute) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(HospitalListActivity.this,
								HospitalActivity.class);
						intent.putExtra("webview_url",id);
						LogUtil.e("webview_url","https://api.clinic.example:9009/index.php?m=findexperts&c=api&a=cooperation_hospital__" + id);
						startActivity(intent);
					}

				});
				execute = true;
			}

		}
	}

	// set once a hospital page is opened so repeated JS calls start it only once
	private boolean execute = false;

	@Override
	protected void onStart() {
		super.onStart();
		// Clearing the flag when this page comes back into view lets the user open another
		// hospital.
		execute = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		}

	}

}
