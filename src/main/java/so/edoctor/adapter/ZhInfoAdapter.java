/*
 * Shows a list of ProductBean items, one item_zhinfo row per product with its name and price. Row
 * views are looked up once when inflated and cached in a Holder tag for recycled rows.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.List;

import so.edoctor.R;
import so.edoctor.bean.ProductBean;

public class ZhInfoAdapter extends LanbeliaBaseAdapter<ProductBean> {

	/**
	 * The data list goes only to the base adapter; no getCount override is declared here.
	 */
	public ZhInfoAdapter(Context mContext, List<ProductBean> datas) {
		super(mContext, datas);

	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_zhinfo, parent, false);
			// The Holder takes the price view first and the name view second, matching its
			// constructor.
			contentView.setTag(new Holder(
					(TextView) contentView.findViewById(R.id.fuwu_price),
					(TextView) contentView.findViewById(R.id.fuwu_name)));
		}
		Holder holder = (Holder) contentView.getTag();
		ProductBean bean = datas.get(position);
		holder.name.setText(bean.getProductname());
		holder.price.setText(bean.getPrice());
		return contentView;
	}

	private class Holder {
		private TextView price, name;

		public Holder(TextView price, TextView name) {
			super();
			this.price = price;
			this.name = name;
		}

	}
}
