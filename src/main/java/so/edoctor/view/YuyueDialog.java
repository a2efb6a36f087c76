/*
 * Centred booking confirmation dialog. The constructor sizes the window to its content, sets the
 * layout and looks up the views, and setData copies a YuyueInfoBean's fields into the labels. The
 * cancel button closes the dialog, while the caller supplies the booking button's action through
 * setOnYyListener.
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
import so.edoctor.bean.YuyueInfoBean;

/** 预约挂号提示对话框 */
public class YuyueDialog extends Dialog {

	private Context context;
	private TextView time;
	private TextView hospital;
	private TextView keshi;
	private TextView name;
	private TextView zc;
	private TextView price;
	private TextView yue;
	private Button yuyue;
	private Button cancle;

	public YuyueDialog(Context context) {
		super(context,R.style.LanbeliaTheme_Dialog);
		this.context = context;
		Window window=this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp=window.getAttributes();
		
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		// The content view must be set before initView, since findViewById searches it.
		setContentView(R.layout.dialog_yuyue);
		
		initView();
	}
	
	/**
	 * Works only after construction has looked up the views; each field is shown as returned, with
	 * no formatting.
	 */
	public void setData(YuyueInfoBean bean){
		time.setText(bean.getWeekinfo());
		hospital.setText(bean.getHospital());
		keshi.setText(bean.getDepart());
		name.setText(bean.getExpertname());
		zc.setText(bean.getTitle());
		price.setText(bean.getPrice());
		yue.setText(bean.getBalance());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The button was found in the constructor, so it exists by the time onCreate runs.
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancel();
			}
		});
		
	}
	
	private void initView() {
		time=(TextView) findViewById(R.id.yyd_time);
		hospital=(TextView) findViewById(R.id.yyd_hospital);
		keshi=(TextView) findViewById(R.id.yyd_keshi);
		name=(TextView) findViewById(R.id.yyd_name);
		zc=(TextView) findViewById(R.id.yyd_zhicheng);
		price=(TextView) findViewById(R.id.yyd_price);
		yue=(TextView) findViewById(R.id.yyd_yue);
		yuyue=(Button) findViewById(R.id.yyd_yy);
		cancle=(Button) findViewById(R.id.yyd_quxiao);
		
	}

	/** 设置预约按钮监听 */
	public void setOnYyListener(View.OnClickListener listener) {
		// Replaces any earlier listener; this class does not close the dialog when the booking
		// button is tapped.
		yuyue.setOnClickListener(listener);
	}

}
