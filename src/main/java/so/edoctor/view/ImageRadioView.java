package so.edoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import so.edoctor.R;

/**
 * An image with a checkbox; tapping anywhere in the frame toggles the check and, inside a grid or
 * list, counts as a tap on that item.
 */
public class ImageRadioView extends LinearLayout {

	private CheckBox rBtn;
	private ImageView iv;
	private FrameLayout fl;

	public ImageRadioView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.view_image_radio, this);

		findView();

		setListener();
	}

	private void findView() {
		fl = (FrameLayout) findViewById(R.id.fl);
		iv = (ImageView) findViewById(R.id.iv);
		rBtn = (CheckBox) findViewById(R.id.rbtn);
	}

	private void setListener() {
		fl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rBtn.setChecked(!rBtn.isChecked());
				// The frame takes the tap, so the grid holding this view hears of it from here.
				if (getParent() instanceof AdapterView) {
					AdapterView<?> grid = (AdapterView<?>) getParent();
					grid.performItemClick(ImageRadioView.this, grid.getPositionForView(ImageRadioView.this), 0);
				}
			}
		});
	}

	/**
	 * Loading is left to the caller's ImageLoader and options; the view keeps neither.
	 */
	public void show(String uri, ImageLoader loader, DisplayImageOptions options) {
		loader.displayImage(uri, iv, options);
	}
	public void setChecked(boolean check){
		rBtn.setChecked(check);
	}
	public boolean getIsChecked(){
		return rBtn.isChecked();
	}
}
