/*
 * A dialog centered on screen and sized to its content, using the LanbeliaTheme_Dialog style and
 * the dialog_pay layout. The cancel button closes it through cancel(). The confirm button does
 * nothing until setOnMakeSureListener gives it a listener, and that listener must close the dialog
 * itself if needed.
 */
package so.edoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import so.edoctor.R;

public class PayDialog extends Dialog{

	private Context context;
	private TextView tv;
	private Button ok;
	private Button cancle;
	
	public PayDialog(Context context) {
		super(context, R.style.LanbeliaTheme_Dialog);
		this.context = context;
		// The window is centered and set to wrap its content in both directions.
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		setContentView(R.layout.dialog_pay);
		initView();
	}
	
	private void initView() {
		// findViewById only works after setContentView, so initView must run after it.
		ok = (Button) findViewById(R.id.payd_y);
		cancle = (Button) findViewById(R.id.payd_n);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// cancel() notifies any OnCancelListener and then dismisses the dialog.
				cancel();
			}
		});
	}
	
	
	public void setOnMakeSureListener(View.OnClickListener listener) {
		ok.setOnClickListener(listener);
	}
}
