/*
 * A LinearLayout that inflates view_purchase_buyservice into itself and passes the inflated root
 * to initView.
 */
package so.edoctor.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import so.edoctor.R;

public class BuyServiceView extends LinearLayout {

	public BuyServiceView(Context context) {
		super(context);

		View view = inflate(context, R.layout.view_purchase_buyservice, this);

		initView(view);
	}

	private void initView(View view) {
	}

}
