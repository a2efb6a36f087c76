package so.edoctor;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.lanbelia.android.loghandler.ErrorHandler;
import com.lanbelia.android.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Readies what the screens take for granted: preferences, the image loader, the crash handler
 * and the push service.
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs first, so SPUtil.getInstance is non-null for every screen.
		SPUtil.init(this);
		// ImageLoader must be initialised before any displayImage call, including the call in
		// VipAdapter.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ErrorHandler.registerNewErrorHandler(this);
		// Push logging is on only in debug builds. It is set before init.
		JPushInterface.setDebugMode(BuildConfig.DEBUG);
		JPushInterface.init(this);
	}
}
