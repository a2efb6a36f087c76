package so.edoctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public class BitmapUtil {

	/**
	 * Whether the drawable shows the same picture as the drawable resource resId: both must be
	 * bitmaps of the same size with the same pixels.
	 */
	public static boolean isSame(Context context, Drawable drawable, int resId) {
		Drawable res = context.getResources().getDrawable(resId);
		if (!(drawable instanceof BitmapDrawable) || !(res instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap a = ((BitmapDrawable) drawable).getBitmap();
		Bitmap b = ((BitmapDrawable) res).getBitmap();
		// The same Bitmap object needs no pixel scan; two null bitmaps also end here as equal.
		if (a == b) {
			return true;
		}
		// Sizes must match before the scan, so both arrays have one length and getPixels stays in
		// bounds.
		if (a == null || b == null || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
			return false;
		}
		int w = a.getWidth();
		int h = a.getHeight();
		// One int per pixel: a 100x100 bitmap allocates two 10,000-int arrays.
		int[] pa = new int[w * h];
		int[] pb = new int[w * h];
		a.getPixels(pa, 0, w, 0, 0, w, h);
		b.getPixels(pb, 0, w, 0, 0, w, h);
		return Arrays.equals(pa, pb);
	}
}
