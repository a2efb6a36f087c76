/*
 * Settings screen that shows the app's versionName, starts an update check, and logs out by
 * clearing the saved user and returning to the login screen.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseActivity;
import com.lanbelia.android.utils.AppUtil;
import com.lanbelia.android.utils.VersionUpdateUtil;

import so.edoctor.R;
import so.edoctor.utils.SPUserUtil;

/**
 * 设置：版本信息、检查更新、退出登录
 */
public class SettingActivity extends LanbeliaBaseActivity {

	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		version = (TextView) findViewById(R.id.version);
	}

	@Override
	protected void initData() {
		// AppUtil returns "" when the version cannot be read, so the label then ends right after
		// the colon.
		version.setText("当前版本：" + AppUtil.getAppVersionName(this));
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
		case R.id.setting_update:
			// Constructing VersionUpdateUtil is the whole action; it receives this activity for
			// both arguments, and no reference to it is kept.
			new VersionUpdateUtil(this, this);
			break;
		case R.id.exit:
			// 退出登录：清除保存的用户和密码
			SPUserUtil spUser = new SPUserUtil();
			spUser.save("");
			spUser.savePwd("");
			Intent intent = new Intent(this, UserLoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TASK, used together with FLAG_ACTIVITY_NEW_TASK, removes every
			// activity in the task, so pressing back on the login screen cannot return into the
			// app. finish then ends this screen as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
