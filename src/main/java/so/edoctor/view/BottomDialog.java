package so.edoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbelia.android.base.LanbeliaBaseDialog;

import so.edoctor.R;

/**
 * A list pinned to the bottom of the screen showing the strings of an array resource; a tap on a
 * row is passed to the listener with the row's text and position.
 */
public class BottomDialog extends LanbeliaBaseDialog {
	private int arrayRes;
	private String[] items;
	private ListView listView;
	private DialogItemClickListener listener;

	public BottomDialog(Context context, int arrayRes) {
		// arrayRes must name a string-array resource; it is only read in initData.
		super(context, R.layout.layout_dialog);
		this.arrayRes = arrayRes;
	}

	@Override
	public void setProperty() {
		// Full screen width at the bottom edge, height following the rows.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		// items is read once here, and row positions below index into it.
		items = getContext().getResources().getStringArray(arrayRes);
		// Rows use list_item_dialog with the text in its tv view, in the array's order.
		listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.list_item_dialog, R.id.tv, items));
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closing the dialog is left to the listener.
				if (listener != null) {
					// The text comes from items rather than the row view, so it matches the array
					// exactly.
					listener.onItemClick(mDialog, items[position], position);
				}
			}
		});
	}

	/**
	 * With no listener set, taps do nothing and the dialog stays open.
	 */
	public void setOnDialogItemClickListener(DialogItemClickListener listener) {
		this.listener = listener;
	}

	public interface DialogItemClickListener {
		void onItemClick(Dialog dialog, String text, int position);
	}
}
