/*
 * Drives the membership screens against the test backend that TestSupport.backend() sets up for
 * each test, using the static helpers call, newUser, start and text from MedicalRecordTest. One
 * test buys a member product through the product and order endpoints and marks the order paid on
 * BackendServer. It then checks that ZhInfoActivity shows the account's name, balance and period,
 * and that it opens PayActivity and JiluActivity. Another test takes PayActivity's radio choice
 * through an order to AliPayActivity; the test fetches that activity's page over HTTP and replays
 * the page's script call with showSource, checking the page finishes only once the order is paid.
 * The third test checks PurchaseServiceActivity's VIP choices.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static so.edoctor.activity.MedicalRecordTest.call;
import static so.edoctor.activity.MedicalRecordTest.newUser;
import static so.edoctor.activity.MedicalRecordTest.start;
import static so.edoctor.activity.MedicalRecordTest.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.bean.MemberBean;
import so.edoctor.view.BuyServiceView;

@RunWith(RobolectricTestRunner.class)
public class AccountMembershipTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@After
	public void tearDown() {
		// The first test replaces the default time zone, and passing null here resets the default
		// to the system's zone, so later tests see the usual zone.
		TimeZone.setDefault(null);
	}

	@Test
	public void accountShowsPackageBalanceAndPeriodAndOpensRenewalAndLog() throws Exception {
		// a zone where it is afternoon now, where a 12-hour clock shows another hour
		TimeZone.setDefault(new SimpleTimeZone((15 - LocalTime.now(ZoneOffset.UTC).getHour()) * 3600000, "PM"));
		// A fresh user has no membership, so the name field must stay empty before anything is
		// bought.
		newUser("13706060011");
		ZhInfoActivity none = Robolectric.setupActivity(ZhInfoActivity.class);
		TestSupport.waitFor(() -> !none.isPost);
		assertEquals("", text(none, R.id.fuwu_name));

		// Buying follows the same calls the app makes: the product's amount comes from
		// to_buy_member and is passed to pay_order, whose returned order number is what markPaid
		// looks up.
		JsonObject goods = call("product", "to_buy_member", "id=1").getAsJsonObject("data");
		String number = call("order", "pay_order", "moduleid=1&contentid=1&type=1&amount=" + goods.get("amount").getAsString())
				.getAsJsonObject("data").get("number").getAsString();
		// markPaid must report that it found the order; only after this does my_account return the
		// membership read below.
		assertTrue(BackendServer.start().markPaid(number));
		JsonObject account = call("product", "my_account", "").getAsJsonObject("data");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		ZhInfoActivity zh = Robolectric.setupActivity(ZhInfoActivity.class);
		TestSupport.waitFor(() -> !zh.isPost);
		assertEquals("月度会员", text(zh, R.id.fuwu_name));
		assertEquals("30.00", text(zh, R.id.fuwu_yue_y));
		// The screen is expected to show times in this 24-hour form in the default zone set above.
		// starttime and endtime are epoch seconds, hence the ×1000 for Date: 1700000000 seconds
		// become 1700000000000 milliseconds.
		assertEquals(f.format(new Date(account.get("starttime").getAsLong() * 1000)), text(zh, R.id.fuwu_buy_start));
		assertEquals(f.format(new Date(account.get("endtime").getAsLong() * 1000)), text(zh, R.id.fuwu_buy_end));
		ListView products = (ListView) zh.findViewById(R.id.zhhu_lv);
		// Two products are listed; row 1 is built straight from the adapter, with no layout pass
		// needed.
		assertEquals(2, products.getAdapter().getCount());
		View row = products.getAdapter().getView(1, null, products);
		assertEquals("在线咨询", ((TextView) row.findViewById(R.id.fuwu_name)).getText().toString());
		assertEquals("5", ((TextView) row.findViewById(R.id.fuwu_price)).getText().toString());

		// The renewal button starts PayActivity, and the title bar's function icon starts
		// JiluActivity, which is then built from that exact intent.
		zh.onClick(zh.findViewById(R.id.xufei));
		assertEquals(PayActivity.class.getName(), shadowOf(zh).getNextStartedActivity().getComponent().getClassName());
		zh.onClick(zh.findViewById(R.id.iv_dtitlebar_func));
		JiluActivity log = start(JiluActivity.class, shadowOf(zh).getNextStartedActivity());
		TestSupport.waitFor(() -> !log.isPost);
		// The one paid order gives a single log row, showing the purchase name, its amount and the
		// balance.
		assertEquals("共1条", text(log, R.id.jl_count));
		ListView rows = (ListView) log.findViewById(R.id.jl_listview);
		row = rows.getAdapter().getView(0, null, rows);
		assertEquals("购买月度会员", ((TextView) row.findViewById(R.id.jl_item_name)).getText().toString());
		assertEquals("30.00元", ((TextView) row.findViewById(R.id.jl_item_price)).getText().toString());
		assertEquals("30.00元", ((TextView) row.findViewById(R.id.jl_item_yue)).getText().toString());
	}

	@Test
	public void chosenMemberGoesThroughOrderToPayPageThatFinishesOnlyWhenPaid() throws Exception {
		newUser("13706060012");
		PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		TestSupport.waitFor(() -> !pay.isPost);
		RadioGroup rg = (RadioGroup) pay.findViewById(R.id.pay_rg);
		// One radio button is listed per member good, three here, ordered by price.
		assertEquals(3, rg.getChildCount());
		assertEquals("30.0元/月度会员", ((RadioButton) rg.getChildAt(0)).getText().toString());
		assertEquals("80.0元/季度会员", ((RadioButton) rg.getChildAt(1)).getText().toString());
		assertEquals("300.0元/年度会员", ((RadioButton) rg.getChildAt(2)).getText().toString());
		// Paying with nothing chosen only shows a toast and sends no request, so isPost stays
		// false.
		pay.onClick(pay.findViewById(R.id.pay_zfb));
		assertEquals("请选择一种会员", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isPost);
		// a button chooses its own member, whatever id it was given
		Field chosen = PayActivity.class.getDeclaredField("bean");
		chosen.setAccessible(true);
		// Each generateViewId call advances the shared id counter, so each new PayActivity may
		// give its buttons other ids; clicking the second button must still pick the second
		// member.
		for (int shift = 0; shift < 3; shift++) {
			View.generateViewId();
			PayActivity other = Robolectric.setupActivity(PayActivity.class);
			TestSupport.waitFor(() -> !other.isPost);
			((RadioGroup) other.findViewById(R.id.pay_rg)).getChildAt(1).performClick();
			assertEquals("季度会员", ((MemberBean) chosen.get(other)).getName());
		}

		rg.getChildAt(1).performClick();
		pay.onClick(pay.findViewById(R.id.pay_zfb));
		// The order request is asynchronous, so the started intent appears only once the order
		// exists.
		TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent toPage = shadowOf(pay).getNextStartedActivity();
		String url = toPage.getStringExtra("webview_url");
		// The order number is whatever follows "number=", whose 7 characters are skipped: a URL
		// ending in number=42 gives 42.
		String number = url.substring(url.indexOf("number=") + 7);

		AliPayActivity page = start(AliPayActivity.class, toPage);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals("支付", text(page, R.id.tv_dtitlebar_name));
		// The page served for the unpaid order shows the chosen amount, and replaying its script
		// result leaves the activity open.
		String body = fetch(url);
		assertTrue(body.contains("80.00元"));
		showSource(web, body);
		assertFalse(page.isFinishing());
		// Only the back button finishes the unpaid page.
		page.onClick(page.findViewById(R.id.iv_dtitlebar_back));
		TestSupport.waitFor(page::isFinishing);

		// A second page is opened on the same intent after the order is marked paid; replaying the
		// freshly fetched page finishes it with RESULT_OK, and the account then holds the chosen
		// member.
		AliPayActivity paid = start(AliPayActivity.class, toPage);
		assertTrue(BackendServer.start().markPaid(number));
		showSource((WebView) paid.findViewById(R.id.webView), fetch(url));
		TestSupport.waitFor(paid::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
		assertEquals("季度会员", call("product", "my_account", "").getAsJsonObject("data").get("name").getAsString());
	}

	@Test
	public void purchaseServiceOffersThreeVipChoicesTheFirstChecked() {
		PurchaseServiceActivity p = Robolectric.setupActivity(PurchaseServiceActivity.class);
		RadioGroup rg = (RadioGroup) p.findViewById(R.id.rgVIP);
		// The first of the three choices is checked as soon as the activity is set up.
		assertEquals(3, rg.getChildCount());
		assertEquals("3000.00元/1年", ((RadioButton) rg.getChildAt(0)).getText().toString());
		assertEquals("10000.00元/3年", ((RadioButton) rg.getChildAt(2)).getText().toString());
		assertEquals(rg.getChildAt(0).getId(), rg.getCheckedRadioButtonId());
		LinearLayout services = (LinearLayout) p.findViewById(R.id.llBuyService);
		// The service area holds three children, the last a BuyServiceView.
		assertEquals(3, services.getChildCount());
		assertTrue(services.getChildAt(2) instanceof BuyServiceView);
	}

	private static String fetch(String url) throws Exception {
		// Reads the whole body as UTF-8; try-with-resources closes the stream even when reading
		// throws.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What the page's script does: hands its result text to window.local_obj.showSource. */
	private static void showSource(WebView web, String body) throws Exception {
		// Captures the JSON-quoted argument of the script's call. The lazy .*? stops at the first
		// quote followed by ");</script>", and find fails the test when the page has no such call.
		Matcher m = Pattern.compile("local_obj\\.showSource\\((\".*?\")\\);</script>").matcher(body);
		assertTrue(m.find());
		// The bridge is the object registered on the WebView under local_obj. Its method is
		// reached by reflection because its class is not visible here, and setAccessible covers a
		// non-public class.
		Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
		Method show = bridge.getClass().getMethod("showSource", String.class);
		show.setAccessible(true);
		// Gson unquotes the JSON string, turning escapes such as \n or \" back into the text the
		// script would pass.
		show.invoke(bridge, new Gson().fromJson(m.group(1), String.class));
		TestSupport.waitFor(() -> true);
	}
}
