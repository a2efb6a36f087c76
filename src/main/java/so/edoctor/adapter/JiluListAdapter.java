/*
 * Lists spending records, each row showing the time, product name, price and current balance. Rows
 * cache their four text views in a Holder tag. Each bind formats the record's seconds timestamp as
 * a date and appends the yuan unit to both amounts.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.List;

import so.edoctor.R;
import so.edoctor.bean.JiluBean;
import so.edoctor.utils.Constants;
import so.edoctor.utils.TimeUtils;

/**
 * 消费记录列表adapter
 */
public class JiluListAdapter extends LanbeliaBaseAdapter<JiluBean>{
	
	public JiluListAdapter(Context mContext, List<JiluBean> datas) {
		super(mContext, datas);
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return datas==null?0:datas.size();
	};
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if(contentView==null){
			contentView = inflater.inflate(R.layout.item_jilu_list, parent, false);
			contentView.setTag(new Holder((TextView) contentView.findViewById(R.id.jl_item_time),
					(TextView) contentView.findViewById(R.id.jl_item_name),
					(TextView) contentView.findViewById(R.id.jl_item_yue),
					(TextView) contentView.findViewById(R.id.jl_item_price)
					));
		}
		Holder holder = (Holder) contentView.getTag();
		// Example: a ctime of 1500000000 becomes the string 1500000000000, which is read as
		// milliseconds; a ctime that is not all digits makes Long.parseLong throw.
		JiluBean bean = datas.get(position);
		// ctime为秒，补"000"转为毫秒
		String time = TimeUtils.parserDate(Long.parseLong(bean.getCtime()+"000"), Constants.TIME_STYLE);
		holder.time.setText(time);
		holder.name.setText(bean.getP_name());
		// Amounts are shown in their string form followed by 元, the yuan unit, with no rounding.
		holder.price.setText(bean.getPrice()+"元");
		holder.yue.setText(bean.getCur_balance()+"元");
		
		return contentView;
	}
	
	private class Holder{
		private TextView time;
		private TextView name;
		private TextView yue;
		private TextView price;
		
		public Holder(TextView time,TextView name,TextView yue,TextView price) {
			this.time =time;
			this.name = name;
			this.yue = yue;
			this.price = price;
		}
	}
	
}
