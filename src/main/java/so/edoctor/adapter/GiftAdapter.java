/*
 * Shows gifts in a grid, one ImageRadioView per GiftBean, with the view cached as the row's tag so
 * recycled cells skip the lookup. Each bind passes the gift's content string, the image loader and
 * the base adapter's options to the view's show method.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.List;

import so.edoctor.R;
import so.edoctor.bean.GiftBean;
import so.edoctor.view.ImageRadioView;

public class GiftAdapter extends LanbeliaBaseAdapter<GiftBean>{

	public GiftAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		ImageRadioView imageRView;
		if(contentView==null){
			contentView=inflater.inflate(R.layout.item_gift_grid, null);
			imageRView = (ImageRadioView) contentView.findViewById(R.id.imageRadio);
			contentView.setTag(imageRView);
		}else{
			imageRView = (ImageRadioView) contentView.getTag();
		}
		
		GiftBean gb = datas.get(position);
		String uri = gb.getContent();
		// An empty or null content string skips show, so a recycled cell keeps whatever the
		// previous gift displayed.
		if (!TextUtils.isEmpty(uri)) {
			imageRView.show(uri, imageLoader, options);
		}
		
		return contentView;
	}

	public void updateCheck(int position) {
	}

	@Override
	public void setDatas(List<GiftBean> datas) {
		super.setDatas(datas);
	}
	
}
