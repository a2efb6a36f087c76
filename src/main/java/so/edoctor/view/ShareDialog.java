/*
 * Bottom-docked share sheet with two share targets and a cancel button, built on
 * LanbeliaBaseDialog and using view_dialog_share by default. It overrides the base hooks for
 * window properties, view lookup and click listeners, and reports the two share taps through its
 * own listener.
 */
package so.edoctor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanbelia.android.base.LanbeliaBaseDialog;

import so.edoctor.R;

public class ShareDialog extends LanbeliaBaseDialog {
	private LinearLayout llWeixin;
	private LinearLayout llMsg;
	private Button btnCancle;
	private OnItemClickListener listener;

	public ShareDialog(Context context) {
		this(context,R.layout.view_dialog_share);
	}

	public ShareDialog(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	/**
	 * 设置自定义属性，专用于自定义dialog
	 */
	@Override
	public void setProperty() {
		// Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the dialog span the
		// full width along the bottom edge, as tall as its content.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT ;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);
	}

	@Override
	protected void initView() {
		llWeixin = (LinearLayout) findViewById(R.id.llWeixin);
		llMsg = (LinearLayout) findViewById(R.id.llShortmsg);
		btnCancle = (Button) findViewById(R.id.btnCancle);
	}

	@Override
	protected void initData() {
		//no store data
	}

	@Override
	protected void setListener() {
		llWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the callback runs, so the host handles the choice
				// after the sheet is dismissed; with no listener the tap only closes it.
				mDialog.cancel();
				if(listener != null){
					listener.onWeixinClick();
				}
			}
		});

		llMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				if(listener != null){
					listener.onMsgClick();
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}

	/**
	 * 设置监听
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
		// Only one listener is kept; a later call replaces it, and null turns both share taps into
		// plain dismissals.
		this.listener = listener;
	}

	public interface  OnItemClickListener{
		void onWeixinClick();
		void onMsgClick();
	}
}
