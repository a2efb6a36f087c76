/*
 * Lists illnesses by name, one text row per IllnessBean, reusing recycled rows but looking the
 * text view up again on each bind.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import so.edoctor.R;
import so.edoctor.bean.IllnessBean;

public class DeseaseListAdapter extends LanbeliaBaseAdapter<IllnessBean> {

	public DeseaseListAdapter(Context mContext) {
		super(mContext);

	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if(contentView==null){
			contentView=inflater.inflate(R.layout.item_desease_list, null);
		}
		TextView tv = (TextView) contentView.findViewById(R.id.tv);
		
		IllnessBean illnessBean = getItem(position);
		// A null item leaves the recycled row's previous text in place.
		if(illnessBean!=null){
			 tv.setText(illnessBean.getName());
		}
		return contentView;
	}

}
