// Stand-in for the IM library (brivazo tt): the chat screen; here it shows which session it was opened for.
package com.brivazo.tt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Object sessionId = extras == null ? null : extras.get("session_id");
		int sessionType = getIntent().getIntExtra("session_type", 0);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText((sessionType == 0 ? "单聊会话：" : "会话：") + sessionId);
		setContentView(tv);
	}
}
