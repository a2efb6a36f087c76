/*
 * List adapter that puts each hospital department's name into an item_keshi_list row, reusing rows
 * the ListView hands back.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import so.edoctor.R;
import so.edoctor.bean.KeshiListBean;

/**
 * 医院科室列表
 */
public class KeshiListAdapter extends LanbeliaBaseAdapter<KeshiListBean> {

	public KeshiListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			// A new row is inflated only when no recycled row is offered; with a null parent, the
			// row layout's own root layout params are not applied.
			contentView = inflater.inflate(R.layout.item_keshi_list, null);
		}
		TextView tv = (TextView) contentView.findViewById(R.id.tv);
		KeshiListBean bean = getItem(position);
		// A null item leaves a recycled row showing whatever text it held before.
		if (bean != null) {
			tv.setText(bean.getName());
		}
		return contentView;
	}

}
