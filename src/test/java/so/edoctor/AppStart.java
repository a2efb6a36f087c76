/*
 * Drives the app from its launcher screen through each screen it opens by itself, printing each
 * screen's simple name and finally the visible text of the last one. Each round idles the main
 * looper once, then takes the next started intent from the current activity and builds that
 * activity fully. The run stops once no new screen appears before the deadline.
 */
package so.edoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import so.edoctor.activity.SplashActivity;

/**
 * Not a test: the README's start command. Starts the backend stand-in, opens the launcher activity
 * and follows the screens it opens, then prints the screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		TestSupport.startBackend();
		Activity activity = Robolectric.setupActivity(SplashActivity.class);
		System.out.println("screen: " + activity.getClass().getSimpleName());
		// The first screen gets six seconds to move on, and each new screen resets the window to
		// two seconds.
		long deadline = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < deadline) {
			// Because the condition is already true, waitFor idles the main looper just once,
			// letting posted answers and timers run.
			TestSupport.waitFor(() -> true);
			// getNextStartedActivity consumes the intent, so each started screen is followed only
			// once.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				continue;
			}
			try {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			System.out.println("screen: " + activity.getClass().getSimpleName());
			deadline = System.currentTimeMillis() + 2000;
		}
		System.out.println("ends on " + activity.getClass().getName() + ", showing:");
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first and skips any view that is not VISIBLE, along with all of
	 * its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().toString();
			// An empty EditText shows its hint in brackets instead.
			if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
				text = "[" + tv.getHint() + "]";
			}
			if (!text.isEmpty()) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
