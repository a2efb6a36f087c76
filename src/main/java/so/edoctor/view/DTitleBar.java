package so.edoctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import so.edoctor.R;

public class DTitleBar extends RelativeLayout {

	private TextView tvTitle;
	private ImageView ivBack;
	private ImageView ivFunc;

	/**
	 * Defaults when an attribute is absent: back image shown, function image hidden, no logo.
	 */
	private boolean isShowLeft = true;
	private boolean isShowRight = false;

	/**
	 * NO_ID means no icon was given, so the image set in the layout stays.
	 */
	private int resourceLeft = NO_ID;
	private int resourceRight = NO_ID;

	private String titleName;

	private boolean isShowLogo = false;

	/**
	 * This path does not read the DTitleBar attributes: it shows the defaults.
	 */
	public DTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.custom_dtitlebar, this);
		findView();
		// titleName is still null here, so the title shows no text.
		init(context, attrs);
	}

	public DTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.custom_dtitlebar, this);
		// Sized to match the parent in both directions.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The child views must be found before the attributes are applied, because the icons are
		// set on ivBack and ivFunc.
		findView();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DTitleBar);

		try {
			// getResourceId returns NO_ID when the attribute is absent.
			resourceLeft = mTypedArray.getResourceId(R.styleable.DTitleBar_left_icon, NO_ID);// 返回索引为index的属性值
			if (NO_ID != resourceLeft) {
				ivBack.setImageResource(resourceLeft);
			}
			resourceRight = mTypedArray.getResourceId(R.styleable.DTitleBar_right_icon, NO_ID);
			if (NO_ID != resourceRight) {
				ivFunc.setImageResource(resourceRight);
			}
			titleName = mTypedArray.getString(R.styleable.DTitleBar_name);

			isShowLeft = mTypedArray.getBoolean(R.styleable.DTitleBar_is_show_left, true);

			isShowRight = mTypedArray.getBoolean(R.styleable.DTitleBar_is_show_right, false);
			
			isShowLogo = mTypedArray.getBoolean(R.styleable.DTitleBar_is_show_logo, false);

			// Must follow the reads above, because init applies the title, the visibility flags
			// and the logo from the fields.
			init(context, attrs);
		} catch (Exception e) {
			// On any exception the trace is printed and the view keeps whatever had been applied
			// up to that point.
			e.printStackTrace();
		} finally {
			// 回收mTypedArray
			mTypedArray.recycle();
		}

	}

	private void findView() {
		ivBack = (ImageView) findViewById(R.id.iv_dtitlebar_back);
		ivFunc = (ImageView) findViewById(R.id.iv_dtitlebar_func);
		tvTitle = (TextView) findViewById(R.id.tv_dtitlebar_name);
	}

	/**
	 * Reads only the fields, not its parameters.
	 */
	private void init(Context context, AttributeSet attrs) {
		tvTitle.setText(titleName);

		if (isShowLeft) {
			ivBack.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so the title does not shift.
			ivBack.setVisibility(View.INVISIBLE);
		}

		if (isShowRight) {
			ivFunc.setVisibility(View.VISIBLE);
		} else {
			ivFunc.setVisibility(View.INVISIBLE);
		}
		
		//是否显示图标
		if(isShowLogo){
			// Puts the logo drawable left of the title at its own size; the all-zero call below
			// removes any drawable.
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dtitlebar_logo, 0, 0, 0);
		}else{
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
	
	

	/**
	 * Changes only the TextView; the titleName field is not updated.
	 */
	public void setTitleName(String name) {
		tvTitle.setText(name);
	}

	public void setTitleName(int resource) {
		tvTitle.setText(resource);
	}

	/**
	 * Setting an icon also makes the back image visible, even if it was hidden from XML.
	 */
	public void setLeftResource(int resId) {
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(resId);
	}

	public void showLeftBtn(boolean show) {
		if (show) {
			ivBack.setVisibility(View.VISIBLE);
		} else {
			ivBack.setVisibility(View.INVISIBLE);
		}
	}

	public void setRightResource(int resId) {
		ivFunc.setVisibility(View.VISIBLE);
		ivFunc.setImageResource(resId);
	}

	public void showRightBtn(boolean show) {
		if (show) {
			ivFunc.setVisibility(View.VISIBLE);
		} else {
			ivFunc.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showLogo(boolean isShowLogo){
		if(isShowLogo){
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dtitlebar_logo, 0, 0, 0);
		}else{
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

}
