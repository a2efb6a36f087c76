/*
 * Lists experts with head picture, name, title, specialty and hospital, using the row layout of
 * the followable expert list but hiding its follow button. Views are found once per inflated row
 * and cached in a ViewHolder kept as the row's tag, so recycled rows skip the lookups. Head
 * pictures load through the base adapter's image loader, using options built in the constructor
 * that cache in memory and on disk.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import so.edoctor.R;
import so.edoctor.bean.ExpertBean;

/**
 * 专家信息列表adapter（不显示关注按钮）
 */
public class DoctorListImAdapter extends LanbeliaBaseAdapter<ExpertBean>{
	
	private Context context;
	
	public DoctorListImAdapter(Context mContext) {
		super(mContext);
		this.context = mContext;
		// An expert with no head picture shows the default one, also in a recycled row.
		options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory()
				.showImageForEmptyUri(R.drawable.defaultpic).build();
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate(R.layout.item_expert_list, null);
			
			holder.ivDoctor = (ImageView) contentView.findViewById(R.id.ivDoctor);
			holder.btnAttention = (ImageButton) contentView.findViewById(R.id.btnAttention);
			
			holder.tvNameDoctor = (TextView) contentView.findViewById(R.id.tvNameDoctor);
			holder.tvNamePosition = (TextView) contentView.findViewById(R.id.tvNamePosition);
			holder.tvGoodAt = (TextView) contentView.findViewById(R.id.tvGoodAt);
			holder.tvNameHospital = (TextView) contentView.findViewById(R.id.tvNameHospital);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		
		// Each position must map to a non-null bean, because its getters are called directly.
		ExpertBean bean = getItem(position);
		imageLoader.displayImage(bean.getHeadpic(), holder.ivDoctor, options);
        
		holder.tvNameDoctor.setText(bean.getNickname());
		holder.tvNamePosition.setText(bean.getTitle());
		holder.tvGoodAt.setText(bean.getGoodat());
		holder.tvNameHospital.setText(bean.getHospital());
		// The button is hidden on every bind, so no row shows it even though the layout includes
		// it.
		holder.btnAttention.setVisibility(View.GONE);
		
		return contentView;
	}
	
	private class ViewHolder {
		private ImageView ivDoctor;
		private ImageButton btnAttention;
		private TextView tvNameDoctor;
		private TextView tvNamePosition;
		private TextView tvGoodAt;
		private TextView tvNameHospital;
	}
	
}
