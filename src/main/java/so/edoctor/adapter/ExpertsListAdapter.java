/*
 * Lists experts with head picture, name, title, specialty and hospital, plus a follow button whose
 * background reflects each expert's follow state. Rows cache their views in a ViewHolder tag. Each
 * bind sets the button background from the bean's is_collect value. It also attaches a click
 * listener that passes the bean, the button and the position to the AdapterCallBack, which
 * setAdapterCallback must have supplied before a button is tapped.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import so.edoctor.R;
import so.edoctor.bean.ExpertBean;
import so.edoctor.utils.Constants;

/**
 * 专家列表adapter
 */
public class ExpertsListAdapter extends LanbeliaBaseAdapter<ExpertBean>{
	
	private Context context;
	private AdapterCallBack callBack;
	private AsyncHttpClient mClient;
	
	public ExpertsListAdapter(Context mContext,AsyncHttpClient httpClient) {
		super(mContext);
		this.context = mContext;
		this.mClient = httpClient;
		// An expert with no head picture shows the default one, also in a recycled row.
		options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory()
				.showImageForEmptyUri(R.drawable.defaultpic).build();
	}
	
	
	public void setAdapterCallback(AdapterCallBack call_back) {
		this.callBack = call_back;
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
		
		final ExpertBean bean = getItem(position);
		imageLoader.displayImage(bean.getHeadpic(), holder.ivDoctor, options);
        
		holder.tvNameDoctor.setText(bean.getNickname());
		holder.tvNamePosition.setText(bean.getTitle());
		holder.tvGoodAt.setText(bean.getGoodat());
		holder.tvNameHospital.setText(bean.getHospital());
		int isCollect = bean.getIs_collect();
		// Only Constants.YI_GUAN_ZHU counts as followed; any other is_collect value shows the
		// normal button.
		if(isCollect == Constants.YI_GUAN_ZHU){
			holder.btnAttention.setBackgroundResource(R.drawable.btn_attention_select);
			holder.isCollect = true;
		}else{
			holder.btnAttention.setBackgroundResource(R.drawable.btn_attention_normal);
			holder.isCollect = false;
		}
		
		
		// Captured as a final local so the anonymous listener can pass this row's button to the
		// callback.
		final ImageButton button = holder.btnAttention;
		//关注/取消关注
		holder.btnAttention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.callBack(bean, button,position);
			}
		});
		
		return contentView;
	}
	
	private class ViewHolder {
		private ImageView ivDoctor;
		private ImageButton btnAttention;
		private TextView tvNameDoctor;
		private TextView tvNamePosition;
		private TextView tvGoodAt;
		private TextView tvNameHospital;
		private boolean isCollect;
	}
	
	
	public interface AdapterCallBack{
		/**
		 * Called with the bean, the row's button and the position when the follow button is
		 * tapped.
		 */
		public void callBack(ExpertBean bean, ImageButton button, int position);
	}
	
}
