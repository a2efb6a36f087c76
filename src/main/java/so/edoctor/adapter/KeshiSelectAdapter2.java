/*
 * List adapter for second-level departments on the consultation-info screen; it puts each
 * department's name into an item_keshi_select2 row and reuses recycled rows.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import so.edoctor.R;
import so.edoctor.bean.KeshiDeseaseBean;

/**
 * 问诊资料二级科室
 */
public class KeshiSelectAdapter2 extends LanbeliaBaseAdapter<KeshiDeseaseBean> {

	public KeshiSelectAdapter2(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			// A row is inflated only when the ListView offers none to reuse; the null parent means
			// the root layout params from the XML are not applied.
			contentView = inflater.inflate(R.layout.item_keshi_select2, null);
		}
		TextView tv = (TextView) contentView.findViewById(R.id.tv);
		KeshiDeseaseBean bean = getItem(position);
		// A null item skips setText, so a reused row keeps its earlier text.
		if (bean != null) {
			tv.setText(bean.getName());
		}
		return contentView;
	}

}
