/*
 * Binds a list of followed hospitals to rows that show name, level and picture, reusing row views
 * through a Holder kept in the view's tag. Taps on the row's delete area and on its delete button
 * both go to the caller's AdapterCallback with the bean, the backing list and the position, and
 * the caller decides what follows. A tap anywhere else on the row opens HospitalActivity with that
 * hospital's id. Rows are read straight from datas by position, since getItem returns null for
 * every position.
 */
package so.edoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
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
import so.edoctor.bean.HospitalInfoBean;

/**
 * 关注的医院列表
 */
public class GzHospitalListAdapter extends LanbeliaBaseAdapter<HospitalInfoBean> {

	public GzHospitalListAdapter(Context mContext, List<HospitalInfoBean> datas, ImageLoader imageLoader) {
		super(mContext, datas, imageLoader);
		// One placeholder image stands for an empty URL, a failed load and a load in progress;
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defaultpic_f).showImageOnFail(R.drawable.defaultpic_f)
				.showImageOnLoading(R.drawable.defaultpic_f).cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	/**
	 * Read without a null check when a delete control is tapped, so setCallback must run before
	 * rows can be tapped.
	 */
	private AdapterCallback callback;
	
	
	public void setCallback(AdapterCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null == datas ? 0 : datas.size();
	}

	@Override
	public HospitalInfoBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(null==convertView){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_hospital_list, parent, false);
			// The constructor takes name, level, delete, pic, rl in that order, which differs from
			// the field order.
			holder=new Holder((TextView)convertView.findViewById(R.id.gz_hospital_name),(TextView)convertView.findViewById(R.id.gz_hospital_level),
					(ImageButton)convertView.findViewById(R.id.gz_hospital_delete),(ImageView)convertView.findViewById(R.id.gz_hospital_pic),(RelativeLayout)convertView.findViewById(R.id.gz_hospital_delete_rl));
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Listeners are set again on each bind, so a recycled row always points at the bean and
		// position it now shows.
		final HospitalInfoBean bean=datas.get(position);
		holder.name.setText(bean.getName());
		holder.level.setText(bean.getLevel());
		imageLoader.displayImage(bean.getPic(), holder.pic, options);
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack(bean, datas, position);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack(bean, datas, position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, HospitalActivity.class);
				intent.putExtra("id", bean.getHospitalid());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class Holder{
		private TextView name;
		private ImageView pic;
		private TextView level;
		private ImageButton delete;
		private RelativeLayout rl;
		public Holder(TextView name,TextView level,ImageButton delete,ImageView pic,RelativeLayout rl) {
			this.rl = rl;
			this.name = name;
			this.level = level;
			this.delete = delete;
			this.pic = pic;	
		}
	}
	
	/**
	 * Receives the adapter's own datas list rather than a copy, so the receiver can change it in
	 * place.
	 */
	public interface AdapterCallback{
		void callBack(HospitalInfoBean bean, List<HospitalInfoBean> list, int position);
	}
	
	
}
