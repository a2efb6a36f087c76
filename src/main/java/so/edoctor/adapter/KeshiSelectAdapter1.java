/*
 * Lists first-level departments for consultation data, where each item is a map holding a
 * KeshiBean under "obj" and a Boolean under "select". Rows cache their views in a ViewHolder tag.
 * A selected row gets a white background and a visible marker image, and any other row gets a gray
 * background with the marker hidden.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.Map;

import so.edoctor.R;
import so.edoctor.bean.KeshiBean;

/**
 * 问诊资料一级科室
 */
public class KeshiSelectAdapter1 extends LanbeliaBaseAdapter<Map<String, Object>>{
	
	public KeshiSelectAdapter1(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if(contentView==null){
			holder=new ViewHolder();
			contentView=LayoutInflater.from(mContext).inflate(R.layout.item_keshi_select1, null);
			holder.llContent=(LinearLayout) contentView.findViewById(R.id.llContent);
			holder.tv=(TextView) contentView.findViewById(R.id.tv);
			holder.iv=(ImageView) contentView.findViewById(R.id.iv);
			contentView.setTag(holder);
		}else{
			holder=(ViewHolder) contentView.getTag();
		}
		Map<String, Object> map = getItem(position);
		// The map must hold a non-null Boolean under "select", because a missing key makes the
		// unboxing throw.
		boolean isSelected=(Boolean) map.get("select");
		KeshiBean keshiBean=(KeshiBean) map.get("obj");
		if(isSelected){
			holder.llContent.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
			holder.iv.setVisibility(View.VISIBLE);
		}else{
			holder.llContent.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
			holder.iv.setVisibility(View.GONE);
		}
		// A null bean keeps the recycled row's previous text, while the selection look is still
		// updated.
		if(keshiBean!=null){
			holder.tv.setText(keshiBean.getName());
		}
		return contentView;
	}
	
	private class ViewHolder{
		private LinearLayout llContent;
		private TextView tv;
		private ImageView iv;
	}
	
}
