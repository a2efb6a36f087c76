/*
 * PagerAdapter for the home carousel: pages are inflated when the pager asks for them and removed
 * when it drops them. setData swaps the whole url list and tells the pager to rebuild.
 */
package so.edoctor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import so.edoctor.R;

/**
 * One page per picture url, each an ImageView the image loader fills.
 */
public class VipAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> data;
	private ImageLoader imageLoader;

	public VipAdapter(Context context, ArrayList<String> data, ImageLoader imageLoader) {
		this.context = context;
		this.data = data;
		this.imageLoader = imageLoader;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so setData(null) empties the pager.
		return data != null ? data.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for each page is its root view, which instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Passing the container with false gives the view its layout params without attaching it;
		// addView below attaches it.
		View view = LayoutInflater.from(context).inflate(R.layout.item_vip, container, false);
		ImageView iv = (ImageView) view.findViewById(R.id.vip_iv);
		// displayImage loads asynchronously; the ImageView stays empty until the image arrives.
		imageLoader.displayImage(data.get(position), iv);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after setData, so a removed picture does not stay on screen.
		return POSITION_NONE;
	}
}
