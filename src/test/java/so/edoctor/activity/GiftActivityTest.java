/*
 * Walks the flower job from an expert page: opening the gift screen, the choice rules its send
 * button enforces, a payment refused on an empty balance, and one that succeeds once the balance
 * is raised. The test works as a freshly registered user and checks the balance and the
 * consumption log through call, which FollowAndPagingTest also uses for its server checks. The
 * balance is raised by creating an order through call and marking it paid on BackendServer, so no
 * payment screen is involved.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.utils.SecdataBuilder;
import so.edoctor.view.ImageRadioView;

/** Job 10: sending a flower from the expert page. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	/** Posts form fields (a=b&c=d) to the stand-in as the signed-in user does, and returns its answer. */
	static JsonObject call(String m, String a, String form) {
		// Any failure, including a non-2xx status that makes getInputStream throw, is wrapped in
		// IllegalStateException, so callers such as FollowAndPagingTest.followed need no throws
		// clause.
		try {
			// m and a fill the m and a query parameters of index.php, with c fixed to api; e.g.
			// member and collect_list give ?m=member&c=api&a=collect_list.
			HttpURLConnection c = (HttpURLConnection) new URL("https://service.example:9009/index.php?m=" + m
					+ "&c=api&a=" + a).openConnection();
			// With output enabled, writing the body makes the request a POST.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				// The form is sent as given, so its values must already be URL-encoded; only the
				// _secdata sign, built by SecdataBuilder for the current application, is appended
				// and encoded here. An empty form gives a body that starts with &_secdata=.
				out.write((form + "&_secdata=" + URLEncoder.encode(
						SecdataBuilder.build(RuntimeEnvironment.getApplication()).getSign(), "UTF-8")).getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream()) {
				// The whole answer is read as UTF-8 and must be a JSON object, or getAsJsonObject
				// throws.
				return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tap on the view as a finger gives it: down and up at its centre, sent through the window. */
	static void tap(View view) {
		// getLocationInWindow gives the top-left corner in window coordinates, the same
		// coordinates the root view dispatches in, so the centre is that corner plus half the
		// size; e.g. a 100×80 cell at (0,160) is tapped at (50,200).
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View root = view.getRootView();
		// Down and up share the down time t, and the up comes 50 ms later, so the pair reads as
		// one short press.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view answers the finger's release by posting its click to the main looper; the wait
		// with an always-true condition is placed here so that the posted click can run before the
		// caller checks the result.
		TestSupport.waitFor(() -> true);
	}

	/**
	 * data.balance is read as text with two decimals, e.g. 30.00, so the balance checks below
	 * compare strings.
	 */
	private static String balance() {
		return call("product", "my_account", "").getAsJsonObject("data").get("balance").getAsString();
	}

	@Test
	public void oneChosenFlowerIsPaidFromTheBalance() throws Exception {
		// a new user (balance 0), so the demo user's account stays as other tests expect it
		MedicalRecordTest.newUser("137" + (10000000 + System.nanoTime() % 90000000));

		// Expert id 1 is opened directly; its llFlower control starts GiftActivity.
		DoctorAppointActivity expert = Robolectric.buildActivity(DoctorAppointActivity.class,
				new android.content.Intent().putExtra("id", "1")).setup().get();
		expert.onClick(expert.findViewById(R.id.llFlower));
		GiftActivity gifts = FindExpertTest.next(expert, GiftActivity.class);
		assertEquals("送鲜花", FindExpertTest.text(gifts, R.id.tv_dtitlebar_name));
		GridView grid = (GridView) gifts.findViewById(R.id.gridView);
		// The grid is filled from a request; three child views mean the gift list has arrived and
		// been laid out.
		TestSupport.waitFor(() -> grid.getChildCount() == 3);

		gifts.onClick(gifts.findViewById(R.id.btn));
		assertEquals("请选择要赠送的礼物", ShadowToast.getTextOfLatestToast());
		// Checking a second cell does not uncheck the first, so the send button counts the checked
		// cells and refuses when there are two.
		tap(grid.getChildAt(0));
		tap(grid.getChildAt(1));
		assertTrue(((ImageRadioView) grid.getChildAt(1)).getIsChecked());
		gifts.onClick(gifts.findViewById(R.id.btn));
		assertEquals("只能选择一个礼物", ShadowToast.getTextOfLatestToast());
		// A second tap on cell 1 unchecks it, leaving cell 0 as the only choice.
		tap(grid.getChildAt(1));

		gifts.onClick(gifts.findViewById(R.id.btn));
		// Send shows the pay dialog; confirming with payd_y on a zero balance gives the
		// insufficient-balance toast.
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		pay.findViewById(R.id.payd_y).performClick();
		TestSupport.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

		// a month's membership brings 30 to the balance
		String number = call("order", "pay_order", "moduleid=1&contentid=1&amount=30&type=1")
				.getAsJsonObject("data").get("number").getAsString();
		// markPaid settles the created order on the running BackendServer, after which the balance
		// reads 30.00, matching amount=30 in the order.
		assertTrue(BackendServer.start().markPaid(number));
		assertEquals("30.00", balance());
		// The choice made earlier is still checked, so send goes straight to the pay dialog; 30.00
		// less 10 leaves 20.00.
		gifts.onClick(gifts.findViewById(R.id.btn));
		ShadowDialog.getLatestDialog().findViewById(R.id.payd_y).performClick();
		TestSupport.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("20.00", balance()); // 康乃馨 costs 10
		// The log is expected newest first, so the gift just sent is entry 0.
		assertEquals("赠送康乃馨给王建国", call("product", "consumption_log", "").getAsJsonArray("data").get(0)
				.getAsJsonObject().get("p_name").getAsString());
	}
}
