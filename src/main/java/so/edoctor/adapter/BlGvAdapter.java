/*
 * Shows a grid of up to five image paths, with an add-button cell appended while fewer than five
 * are held. getCount sizes the grid from the path list. getView binds each cell either as a
 * picture loaded through the image loader or as the add button. Every click goes to the
 * AdapterCallback with the cell's position and whether it is the add cell, so setCallback must be
 * called before any cell is tapped.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.android.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import so.edoctor.R;

/**
 * 图片网格adapter，最多5张图片，未填满时最后一格为添加按钮
 */
public class BlGvAdapter extends LanbeliaBaseAdapter<String>{

	/**
	 * The click listeners call this directly, so it must be set before a cell is clicked.
	 */
	private AdapterCallback callback;
	

	public BlGvAdapter(Context mContext, List<String> datas,
			ImageLoader imageLoader) {
		super(mContext, datas, imageLoader);
	}

	public void setCallback(AdapterCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		
		// Example: 0 paths give 1 cell (add only), 3 paths give 4 cells (three pictures plus add),
		// and 5 or more give 5 cells with no add cell, so paths past the fifth are never shown.
		int size = 5;
		System.out.println("size="+datas.size());
		if (datas.size() == 0) {
			size = 1;
		}else if(datas.size()<5){
			size = datas.size() + 1;
		
		}
		return size;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		if(contentView==null){
			contentView = inflater.inflate(R.layout.item_gv, parent, false);
			contentView.setTag(new Holder((ImageView) contentView.findViewById(R.id.bl_item_iv)));
		}
		Holder holder = (Holder) contentView.getTag();
		// A cell is bound only when the parent's child count equals its position, that is, when it
		// is the next child being added; any other call returns the view as it is.
		if(parent.getChildCount()==position){
			//设置图片的高与宽相等
			ViewGroup.LayoutParams p= holder.iv.getLayoutParams();
	         // Copies the width value into the height so the cell is square.
	         p.height=p.width;
	         holder.iv.setLayoutParams(p);
	         int count = getCount();
	         LogUtil.e("position:",position+"");
			if(datas.size()==0){
				//没有图片
				LogUtil.e("没有图片");
				 holder.iv.setImageResource(R.drawable.bl_sendpic);
				 holder.iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							callback.callback(position, v,true);
						}
					});
			}else{
				LogUtil.e("有图片");
				if(datas.size()<5){
					//图片没填满
					LogUtil.e("图片没填满");
					// With 3 paths, cells 0 to 2 show pictures and cell 3, equal to the size, is
					// the add button.
					if(position==datas.size()){
						LogUtil.e("是按钮"+position);
						holder.iv.setImageResource(R.drawable.bl_sendpic);
						holder.iv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								callback.callback(position, v,true);
							}
						});
					}else{
						LogUtil.e("是图片"+position);
						LogUtil.e("路径："+datas.get(position));
						imageLoader.displayImage(datas.get(position), holder.iv);
						holder.iv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								callback.callback(position, v,false);
							}
						});
					}
				}else{
					LogUtil.e("全是图片");
					//全是图片
					String path = datas.get(position);
					LogUtil.e("路径："+path);
					imageLoader.displayImage(datas.get(position), holder.iv);
					holder.iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							callback.callback(position, v,false);
						}
					});
				}
			}
		}
		return contentView;
	}
	
	private class Holder{
		private ImageView iv;

		public Holder(ImageView iv) {
			this.iv = iv;
		}
	}
	
	public interface AdapterCallback{
		public  void callback(int position, View view, boolean isAdd);
	}

}
