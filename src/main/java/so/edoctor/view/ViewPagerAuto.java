/*
 * Moves the pager on a three-second Handler loop. initAuto seeds the position from the current
 * page and builds the repeating Runnable, start schedules its first run and stop removes pending
 * runs.
 */
package so.edoctor.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播ViewPager
 */
public class ViewPagerAuto extends ViewPager {
	private int currentPosition = 0;
	private Handler handler = new Handler();
	private Runnable runnable;

	public ViewPagerAuto(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public void initAuto(){
		currentPosition = getCurrentItem();
		if(handler == null){
			handler = new Handler();
		}
		if(runnable == null){
			runnable = new Runnable() {
				@Override
				public void run() {
					// Post-increment passes the old value, so each run shows currentPosition and
					// then moves it on by one.
					setCurrentItem(currentPosition++);
					// Reposting itself keeps the loop going until stop removes it.
					handler.postDelayed(runnable, 3*1000);
				}
			};
		}
	}

	public void start(){
		handler.postDelayed(runnable, 3*1000);
	}

	public void stop(){
		handler.removeCallbacks(runnable);
	}
}
