/*
 * Binds YuyueBean appointments to rows built from the item_yy_success layout, showing hospital,
 * department, doctor, reserve time, a fixed fee and one of two status labels. The view button
 * opens BlContentActivity. The cancel button passes the bean's order id and row position to an
 * AdapterCallback set by the owner. Row views are cached in a Holder tag so recycled rows reuse
 * them.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.List;

import so.edoctor.R;
import so.edoctor.activity.BlContentActivity;
import so.edoctor.bean.YuyueBean;

public class YuyueWaitListAdapter extends LanbeliaBaseAdapter<YuyueBean> {

	private Context mContext;

	/**
	 * Receives cancel taps; setCallback must be called before any cancel button is tapped, since
	 * the listener calls it without a null check.
	 */
	private AdapterCallback callback;

	public YuyueWaitListAdapter(Context mContext, List<YuyueBean> datas) {
		super(mContext, datas);
		this.mContext = mContext;
		this.datas = datas;
	}

	public void setCallback(AdapterCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_yy_success, parent,
					false);
			// The last two arguments go to the Holder's yi then wei parameters, so yy_yi fills yi
			// and yy_wei fills wei.
			contentView.setTag(new Holder(
					(TextView) contentView.findViewById(R.id.yy_success_hospitalname),
					(TextView) contentView.findViewById(R.id.yy_success_keshi),
					(TextView) contentView.findViewById(R.id.yy_success_doctorname),
					(TextView) contentView.findViewById(R.id.yy_success_time),
					(TextView) contentView.findViewById(R.id.yy_success_cash),
					(Button) contentView.findViewById(R.id.yy_quxiao),
					(ImageButton) contentView.findViewById(R.id.yy_check_bl),
					(TextView)contentView.findViewById(R.id.yy_yi), (TextView)contentView.findViewById(R.id.yy_wei)
					));
		}
		Holder holder = (Holder) contentView.getTag();
		final YuyueBean bean = datas.get(position);
		// 设置值
		if(bean.getStatus().equals("1")){
			holder.wei.setVisibility(View.VISIBLE);
			holder.yi.setVisibility(View.INVISIBLE);
		}else {
			holder.wei.setVisibility(View.INVISIBLE);
			holder.yi.setVisibility(View.VISIBLE);
		}
		holder.hospitalName.setText(bean.getHospitalname());
		holder.keshi.setText(bean.getDepartname());
		holder.doctorName.setText(bean.getExpertsname());
		// Unlike the success list, only the reserve time is shown, without start and end times.
		holder.time.setText(bean.getReservetime());
		holder.cash.setText("100元");
		// Opens BlContentActivity with only the "check" flag set to true; no data from the bean is
		// passed.
		holder.checkBl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,BlContentActivity.class);
				intent.putExtra("check", true);
				mContext.startActivity(intent);
			}
		});
		// The listener is rebuilt each bind, so a recycled row reports the order id and position
		// of the bean it currently shows.
		holder.quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消预约
				callback.callback(bean.getOrderid(),position);
			}
		});
		return contentView;
	}

	private class Holder {
		private TextView hospitalName, keshi, doctorName, time, cash,wei,yi;
		private Button quxiao;
		private ImageButton checkBl;

		public Holder(TextView hospitalName, TextView keshi,
				TextView doctorName, TextView time, TextView cash,
				Button quxiao, ImageButton checkBl,TextView yi,TextView wei) {
			super();
			this.yi = yi;
			this.wei = wei;
			this.hospitalName = hospitalName;
			this.keshi = keshi;
			this.doctorName = doctorName;
			this.time = time;
			this.cash = cash;
			this.quxiao = quxiao;
			this.checkBl = checkBl;
		}

	}

	/**
	 * Implemented by the owner to handle a cancel request for the given order id at the given list
	 * position.
	 */
	public interface AdapterCallback {
		void callback(String orderId,int position);
	}
}
