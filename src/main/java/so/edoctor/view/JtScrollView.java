/*
 * An empty LinearLayout subclass that is built from code with a Context.
 */
package so.edoctor.view;

import android.content.Context;
import android.widget.LinearLayout;

public class JtScrollView extends LinearLayout {

	public JtScrollView(Context context) {
		super(context);
	}
}
