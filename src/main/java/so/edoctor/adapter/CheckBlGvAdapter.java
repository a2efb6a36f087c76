/*
 * Shows a read-only grid of pictures, one square cell per PicBean, loading each bean's URL through
 * the shared image loader into a recycled image view; unlike the editable grid it adds no button
 * cell and sets no click handling.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import so.edoctor.R;
import so.edoctor.bean.PicBean;

/**
 * 查看图片网格adapter
 */
public class CheckBlGvAdapter extends LanbeliaBaseAdapter<PicBean>{
	
	public CheckBlGvAdapter(Context mContext, List<PicBean> datas,
			ImageLoader imageLoader) {
		super(mContext, datas, imageLoader);
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		if(contentView==null){
			contentView = inflater.inflate(R.layout.item_gv, parent, false);
			contentView.setTag(new Holder((ImageView) contentView.findViewById(R.id.bl_item_iv)));
		}
		Holder holder = (Holder) contentView.getTag();
		//设置图片的高与宽相等
		ViewGroup.LayoutParams p= holder.iv.getLayoutParams();
	         // Height is set equal to width on every bind, recycled cells included, so each cell
	         // stays square.
	         p.height=p.width;
	         holder.iv.setLayoutParams(p);
		PicBean pictBean = datas.get(position);
		imageLoader.displayImage(pictBean.getUrl(), holder.iv);
		return contentView;
	}
	
	private class Holder{
		private ImageView iv;

		public Holder(ImageView iv) {
			this.iv = iv;
		}
	}
	
}
