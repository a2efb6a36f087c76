/*
 * Binds a list of YuyueBean appointment records to rows built from the item_yy_wait layout, one
 * row per bean. Each row shows hospital, department, doctor, a time range and a fixed fee. Its
 * button opens DoctorAppointActivity with the bean's id. Row views are looked up once when a row
 * is inflated and cached in a Holder tag, so recycled rows skip findViewById.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.List;

import so.edoctor.R;
import so.edoctor.activity.DoctorAppointActivity;
import so.edoctor.bean.YuyueBean;

public class YuyueSuccessListAdapter extends LanbeliaBaseAdapter<YuyueBean>{
	
	private Context mContext;
	
	
	public YuyueSuccessListAdapter(Context mContext, List<YuyueBean> datas) {
		super(mContext, datas);
		this.mContext=mContext;
		this.datas=datas;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list so the list view shows no rows instead of throwing.
		return datas==null?0:datas.size();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A null view means no recycled row is available, so only then is the layout inflated and
		// its Holder attached; reused rows already carry one.
		if(contentView==null){
			contentView=inflater.inflate(R.layout.item_yy_wait, parent,false);
			contentView.setTag(new Holder((TextView)contentView.findViewById(R.id.yy_wait_hopitalname),(TextView)contentView.findViewById(R.id.yy_wait_keshi)
					, (TextView)contentView.findViewById(R.id.yy_wait_doctorname), (TextView)contentView.findViewById(R.id.yy_wait_time)
					, (TextView)contentView.findViewById(R.id.yy_wait_cash), (Button)contentView.findViewById(R.id.yy_yifasong)));
		}
		Holder holder=(Holder)contentView.getTag();
		// Declared final so the click listener below captures this row's bean.
		final YuyueBean bean=datas.get(position);
		//设置值
		holder.hospitalName.setText(bean.getHospitalname());
		holder.keshi.setText(bean.getDepartname());
		holder.doctorName.setText(bean.getExpertsname());
		// Joins the reserve time and the start and end times, e.g. start 9:00 and end 10:00 give
		// "<reservetime> 9:00-10:00".
		holder.time.setText(bean.getReservetime()+" "+bean.getStarttime()+"-"+bean.getEndtime());
		// The fee text is a constant and does not come from the bean.
		holder.cash.setText("100元");
		// A new listener replaces the old one on every bind, so a recycled button always opens the
		// bean now shown.
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,DoctorAppointActivity.class);
				intent.putExtra("id", bean.getId());
				mContext.startActivity(intent);
			}
		});
		
		return contentView;
	}
	
	private class Holder{
		private TextView hospitalName,keshi,doctorName,time,cash;

		private Button check;
		
		public Holder(TextView hospitalName, TextView keshi,
				TextView doctorName, TextView time,
				TextView cash, Button check) {
			super();
			this.hospitalName = hospitalName;
			this.keshi = keshi;
			this.doctorName = doctorName;
			this.time = time;
			this.cash = cash;
			this.check = check;
		}
	}
	

}
