package so.edoctor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetVideoPath {

	/**
	 * The file path behind a file:// uri, or the data column a content:// uri resolves to; null when
	 * neither gives one.
	 */
	public static String getPath(Context context, Uri uri) {
		String scheme = uri.getScheme();
		// A uri with no scheme is treated as a plain file path.
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(scheme)) {
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						// Only the first row is read; getColumnIndexOrThrow throws if the data
						// column is absent, and the cursor still closes.
						return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					}
				} finally {
					cursor.close();
				}
			}
		}
		// Other schemes, a null cursor or an empty result give null.
		return null;
	}
}
