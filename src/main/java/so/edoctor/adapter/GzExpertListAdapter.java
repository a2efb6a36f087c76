/*
 * Lists the experts the user follows, each row showing head picture, name, title and specialty
 * with a delete control. Rows cache their views in a Holder tag, and each bind attaches fresh
 * listeners. The delete area and the delete button pass the bean, the full list and the position
 * to the AdapterCallBack for unfollowing. Tapping elsewhere on the row opens DoctorAppointActivity
 * for that expert, and setCallBack must be called before a delete is tapped.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import so.edoctor.R;
import so.edoctor.activity.DoctorAppointActivity;
import so.edoctor.bean.ExpertBean;

/**
 * 关注专家列表adapter
 */
public class GzExpertListAdapter extends LanbeliaBaseAdapter<ExpertBean>{
	
	private AdapterCallBack callBack;
	
	public void setCallBack(AdapterCallBack callBack) {
		this.callBack = callBack;
	}
	
	public GzExpertListAdapter(Context mContext, List<ExpertBean> datas,
			ImageLoader imageLoader) {
		super(mContext, datas, imageLoader);
		// The empty-URI, failure and loading states all use the same default picture, and loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.defaultpic_f)
		.showImageOnFail(R.drawable.defaultpic_f)
		.showImageOnLoading(R.drawable.defaultpic_f)
		.cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	
	
	@Override
	public int getCount() {
		// A null list has no rows.
		return datas==null?0:datas.size();
	}

	@Override
	public ExpertBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_gz_expert, parent, false);
			convertView.setTag(new Holder((ImageView) convertView.findViewById(R.id.gz_expert_iv),
					(ImageButton) convertView.findViewById(R.id.gz_delete),
					(TextView) convertView.findViewById(R.id.gz_expert_name),
					(TextView) convertView.findViewById(R.id.gz_expert_level),
					(TextView) convertView.findViewById(R.id.gz_expert_sc),
					(RelativeLayout) convertView.findViewById(R.id.gz_delete_rl)
					));
		}
		final Holder holder = (Holder) convertView.getTag();
			// Beans are read from datas by position, and the position handed to the callbacks
			// indexes this same list.
			final ExpertBean bean = datas.get(position);
			imageLoader.displayImage(bean.getHeadpic(), holder.pic,options);
			holder.name.setText(bean.getNickname());
			holder.level.setText(bean.getTitle());
			holder.goodAt.setText(bean.getGoodat());
			
			/**
			 * 开始取消关注专家流程
			 */
		// The row area and the delete button both start the same unfollow callback with the bean,
		// the whole list and its position.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.quxiaoGzExpertCallBack(bean, datas,position);
			}
		});
		
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.quxiaoGzExpertCallBack(bean, datas,position);
			}
		});
			
		// A tap on the row outside the delete controls opens the appointment screen from the
		// adapter's context, passing the expert's id and an invisible flag of 1.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DoctorAppointActivity.class);
				intent.putExtra("id", bean.getId());
				intent.putExtra("invisible", 1);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private class Holder{
		private ImageView pic;
		private ImageButton delete;
		private TextView name;
		private TextView level;
		private TextView goodAt;
		private RelativeLayout rl;
		
		public Holder(ImageView pic,ImageButton delete,TextView name,TextView level,TextView goodAt,
				RelativeLayout rl) {
			this.rl = rl;
			this.pic = pic;
			this.delete = delete;
			this.name = name;
			this.level = level;
			this.goodAt =goodAt;
		}
	}
	
	
	public interface AdapterCallBack{
		/**
		 * The list passed here is the adapter's own datas object, so changes the receiver makes to
		 * it show on the next refresh.
		 */
		public void quxiaoGzExpertCallBack(ExpertBean bean, List<ExpertBean> datas, int position);
	}
}
