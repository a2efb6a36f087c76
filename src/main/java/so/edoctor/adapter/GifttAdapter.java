/*
 * Shows gifts in a grid, one ImageRadioView per GiftBean, caching the view as the row's tag so
 * recycled cells skip the lookup.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import so.edoctor.R;
import so.edoctor.bean.GiftBean;
import so.edoctor.view.ImageRadioView;

public class GifttAdapter extends LanbeliaBaseAdapter<GiftBean>{

	public GifttAdapter(Context mContext) {
		super(mContext);
	}

	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ImageRadioView imageRadioView;
		if(contentView==null){
			contentView=inflater.inflate(R.layout.item_gift_grid, null);
			imageRadioView = (ImageRadioView) contentView.findViewById(R.id.imageRadio);
			contentView.setTag(imageRadioView);
		}else{
			imageRadioView = (ImageRadioView) contentView.getTag();
		}
		GiftBean gb = datas.get(position);
		// Unlike GiftAdapter, this calls show even when the content string is empty or null.
		imageRadioView.show(gb.getContent(), imageLoader, options);
		return contentView;
	}
	
}
