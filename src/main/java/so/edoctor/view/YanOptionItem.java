/*
 * Builds a compound option row by inflating a layout that holds an icon and two text views, then
 * filling them from XML attributes declared under the YanOptionItem styleable. Both constructors
 * share the same init step.
 */
package so.edoctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import so.edoctor.R;

/** 自定义选项条目：图标加中英文文字 */
public class YanOptionItem extends RelativeLayout{

	public YanOptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

	}

	public YanOptionItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then attached with addView, so the root's own layout_
		// attributes from the XML are not applied as they would be with a parent.
		View itemView = inflater.inflate(R.layout.custom_yanoptionitem, null, false);
		
		// 查找subviews
		ImageView icon = (ImageView) itemView.findViewById(R.id.yoi_icon);
		TextView tv_chinese = (TextView) itemView.findViewById(R.id.tv_yoi_content_chinese);
		TextView tv_english = (TextView) itemView.findViewById(R.id.tv_yoi_content_english);
		// 获得其属性的数组。你不一定需要使用所有属性，选择那些你需要的。
		TypedArray mTypedArray = context.obtainStyledAttributes(
				attrs, 
				R.styleable.YanOptionItem);
		// 获得其属性值
		int resourceId = mTypedArray.getResourceId(R.styleable.YanOptionItem_icon_yoi, 0);
		// An absent icon attribute yields 0, which leaves the icon as the layout defines it.
		if(resourceId > 0){
			icon.setImageResource(resourceId);
		}

		String tempStr = mTypedArray.getString(R.styleable.YanOptionItem_tv_chinese);
		// getString returns null when the attribute is absent, which leaves the text view empty.
		tv_chinese.setText(tempStr);

		tempStr = mTypedArray.getString(R.styleable.YanOptionItem_tv_english);
		tv_english.setText(tempStr);

		// 添加new view
		addView(itemView);

		// Recycled only after the last attribute has been read.
		mTypedArray.recycle();
	}

}
