/*
 * A dialog centered on screen with one OK button and a message, using the LanbeliaTheme_Dialog
 * style and the dialog_point layout. By default, OK cancels the dialog. setTv sets the message
 * text, and setListener replaces the OK action, so a listener given there must close the dialog
 * itself.
 */
package so.edoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import so.edoctor.R;

public class PointDialog extends Dialog{

	private Context context;
	private TextView tv;
	private Button ok;
	
	public PointDialog(Context context) {
		super(context, R.style.LanbeliaTheme_Dialog);
		this.context = context;
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		setContentView(R.layout.dialog_point);
		initView();
	}
	
	private void initView() {
		// The views are looked up after setContentView in the constructor, so setTv and
		// setListener work right after construction, before show.
		ok = (Button) findViewById(R.id.pd_ok);
		tv = (TextView) findViewById(R.id.pd_tv);
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Default OK action: cancel, which also triggers any OnCancelListener.
				cancel();
			}
		});
	}
	
	public void setTv(String s) {
		tv.setText(s);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setListener(View.OnClickListener listener) {
		// Replaces the default cancel listener instead of adding to it.
		ok.setOnClickListener(listener);
	}
}
