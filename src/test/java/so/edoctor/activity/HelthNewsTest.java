/*
 * Checks the health news pages, which are web pages shown in a WebView that talks to the app
 * through a JavaScript bridge named yh_web. The first test fetches the list page the WebView was
 * told to load and finds the first get_health_info call in its HTML with a regular expression. It
 * then calls the bridge directly to check that the article opens once per return to the list, and
 * checks the article page and its two share choices. The second test checks the toasts given when
 * the messaging package is absent or the title is empty. share drives the title bar button and the
 * share dialog for both tests.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class HelthNewsTest {

	/**
	 * The Robolectric application, set before each test; the first test installs a package in its
	 * package manager.
	 */
	private Application app;

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** The news list page (opened as MainActivity opens it); the page's call yh_web.get_health_info(id, title) opens the article once per return. */
	@Test
	public void listOpensArticleOncePerReturnAndArticleShares() throws Exception {
		// The list url is built from Constants exactly as HomeJobsTest expects MainActivity to
		// pass it.
		Intent toList = new Intent(app, HelthNewsListActivity.class).putExtra(Constants.KEY_URL, Constants.URL + Constants.HELTHNEWS_LIST_URL);
		ActivityController<HelthNewsListActivity> list = Robolectric.buildActivity(HelthNewsListActivity.class, toList).setup();
		WebView web = (WebView) list.get().findViewById(R.id.webView);
		// Robolectric's WebView does not fetch pages, so the HTML is read over HTTP from the last
		// url the activity asked it to load.
		String page = read(shadowOf(web).getLastLoadedUrl());
		// the page's first link: window.yh_web.get_health_info("id","title") (quotes written as &quot; in the attribute)
		Matcher m = Pattern.compile("yh_web\\.get_health_info\\(&quot;(.*?)&quot;,&quot;(.*?)&quot;\\)").matcher(page);
		// The page's HTML is the failure message, so a missing link shows what was served.
		assertTrue(page, m.find());
		// The object the activity registered under yh_web is fetched from the shadow and called as
		// the page's script would call it; group 1 is the id and group 2 the title.
		HelthNewsListActivity.JsInterface js = (HelthNewsListActivity.JsInterface) shadowOf(web).getJavascriptInterface("yh_web");
		// Two calls made before the list is left start only one activity; the null from the second
		// getNextStartedActivity shows the repeat was dropped.
		js.get_health_info(m.group(1), m.group(2));
		js.get_health_info(m.group(1), m.group(2));
		TestSupport.waitFor(() -> true);
		Intent open = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(HelthNewsContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(m.group(2), open.getStringExtra("title"));
		assertNull(shadowOf(list.get()).getNextStartedActivity());
		// Pause, stop, restart, start and resume stand for a return to the list, after which one
		// more call opens an article again, so the once-only guard is cleared somewhere on that
		// path.
		list.pause().stop().restart().start().resume();
		js.get_health_info(m.group(1), m.group(2));
		TestSupport.waitFor(() -> true);
		assertNotNull(shadowOf(list.get()).getNextStartedActivity());

		// the article loads its page; share: WeChat (installed) gets the title and page address, SMS the title
		HelthNewsContentActivity content = Robolectric.buildActivity(HelthNewsContentActivity.class, open).setup().get();
		// The article's page text must contain the title taken from the list link, tying the
		// loaded url to that article.
		String url = shadowOf((WebView) content.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(read(url).contains(m.group(2)));
		// An installed package of that name is what the share choice looks for; the shadow package
		// manager needs only packageName.
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wx);
		share(content, R.id.llWeixin);
		// That share is started from the application rather than the activity, so it is read from
		// the application's shadow; it is addressed to the package and carries the title as
		// subject and the page url as text.
		Intent toWx = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWx.getPackage());
		assertEquals(m.group(2), toWx.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(url, toWx.getStringExtra(Intent.EXTRA_TEXT));
		share(content, R.id.llShortmsg);
		// The SMS choice starts ACTION_VIEW from the activity itself, with the title in sms_body.
		Intent sms = shadowOf(content).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(m.group(2), sms.getStringExtra("sms_body"));
	}

	/** WXShareUtil without WeChat only shows its toast; an empty title gives its toast for both choices. */
	@Test
	public void shareWithoutWeChatOrTitleOnlyToasts() {
		// A fixed article url and title are passed straight in, so this test needs no list page
		// and never reads the url.
		Intent open = new Intent(app, HelthNewsContentActivity.class).putExtra("webview_url",
				"https://api.service.example:9009/index.php?m=health&c=api&a=health_info&id=1").putExtra("title", "春季如何预防感冒");
		HelthNewsContentActivity content = Robolectric.buildActivity(HelthNewsContentActivity.class, open).setup().get();
		// No package is installed in this test, so the choice only toasts and nothing is started
		// from the application.
		share(content, R.id.llWeixin);
		assertEquals("很抱歉，您没有安装微信！！！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// The same intent with the title set to an empty string; the empty-title toast appears
		// even though the package is still missing, so the title is checked before the package.
		content = Robolectric.buildActivity(HelthNewsContentActivity.class, open.putExtra("title", "")).setup().get();
		share(content, R.id.llWeixin);
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
		// Reset so the SMS check cannot pass on the toast left by the first choice.
		ShadowToast.reset();
		share(content, R.id.llShortmsg);
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(content).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The title bar's share button, then a choice in the share dialog, which closes. */
	private static void share(HelthNewsContentActivity content, int choice) {
		// iv_dtitlebar_func is the title bar's share button; the dialog it opens is taken as the
		// latest dialog.
		content.onClick(content.findViewById(R.id.iv_dtitlebar_func));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(choice).performClick();
		// The dialog closes after a choice even when nothing is shared, as the empty-title test
		// relies on.
		assertFalse(dialog.isShowing());
	}

	/**
	 * Reads the whole body as UTF-8; used for both the list page and the article page.
	 */
	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
