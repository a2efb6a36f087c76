package so.edoctor.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayManagerCollector {

	/**
	 * One line on the default display (size, density, rotation) for the device report; null when
	 * there is no window manager.
	 */
	public static String collectDisplays(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			return null;
		}
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		// getMetrics fills the object in place, so a fresh one is made on every call.
		display.getMetrics(metrics);
		StringBuilder sb = new StringBuilder();
		// The result reads like "display 0: 1080x1920, density 3.0 (480dpi), rotation 0".
		sb.append("display ").append(display.getDisplayId());
		sb.append(": ").append(metrics.widthPixels).append('x').append(metrics.heightPixels);
		sb.append(", density ").append(metrics.density);
		sb.append(" (").append(metrics.densityDpi).append("dpi)");
		// Rotation is the Surface constant 0 to 3, not degrees.
		sb.append(", rotation ").append(display.getRotation());
		return sb.toString();
	}
}
