/*
 * Runs the home screen, the Me screen and Settings as a user would and checks what each shows,
 * starts or stores. The home test drives the picture pager's timer with the main looper's idle
 * clock, to show it advances while the activity is resumed and holds while it is paused. The two
 * Me tests upload a head picture, one from the album and one from the camera; the camera case
 * needs the MediaScanner provider registered so the output file keeps a file uri. Sign-up, log-in,
 * text and toast helpers come from AccountJobsTest, and assertOpens checks that a click starts the
 * expected screen.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static so.edoctor.activity.AccountJobsTest.logIn;
import static so.edoctor.activity.AccountJobsTest.next;
import static so.edoctor.activity.AccountJobsTest.signUp;
import static so.edoctor.activity.AccountJobsTest.text;
import static so.edoctor.activity.AccountJobsTest.waitForToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.utils.Constants;
import so.edoctor.utils.SPUserUtil;
import so.edoctor.view.BottomDialog;
import so.edoctor.view.DTitleBar;
import so.edoctor.view.ViewPagerAuto;

/** Home, Me and Settings, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Bytes decoded once from Base64 and written out as the album picture and as the camera output
	 * in the Me tests.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Test
	public void homeShowsPicturesPlayingWhileShownTheNoticeAndOpensItsScreens() {
		TestSupport.signIn();
		// The controller is kept so the test can pause and resume this same activity later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Index 0 of getCompoundDrawables is the left drawable, which the home title must have.
		assertNotNull(((TextView) main.findViewById(R.id.tv_dtitlebar_name)).getCompoundDrawables()[0]);
		ViewPagerAuto pager = (ViewPagerAuto) main.findViewById(R.id.viewPager);
		// Both the three pictures and the notice come from requests, so the test waits for both
		// before timing the pager.
		TestSupport.waitFor(() -> pager.getAdapter().getCount() == 3 && text(main, R.id.tvRemaind).startsWith("公告："));
		assertEquals(0, pager.getCurrentItem());
		// idleFor moves the main looper's clock forward and runs whatever falls due; after 6 s the
		// pager has moved from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, pager.getCurrentItem());
		// While paused, 9 s pass with no change, so the timer does not run while the activity is
		// paused.
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(1, pager.getCurrentItem());
		controller.resume();
		// After resume, 3 s are enough to reach item 2, so playing starts again with the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(2, pager.getCurrentItem());

		assertOpens(main, R.id.iv_dtitlebar_func, MyInfoActivity.class);
		assertOpens(main, R.id.rlAppointment, ExpertQueryActivity.class);
		assertOpens(main, R.id.rlConsultation, DoctorsListImActivity.class);
		// The news entry is checked by its url extra as well as its target.
		main.findViewById(R.id.rlInformation).performClick();
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals(HelthNewsListActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(Constants.URL + Constants.HELTHNEWS_LIST_URL, news.getStringExtra(Constants.KEY_URL));
	}

	@Test
	public void meShowsTheUserUploadsAnAlbumPictureAndOpensEachRow() throws Exception {
		// signUp returns the new phone number, which the Me screen then shows as the user name.
		String phone = signUp("abc123");
		logIn(phone, "abc123");
		MyInfoActivity me = Robolectric.setupActivity(MyInfoActivity.class);
		assertEquals(phone, text(me, R.id.username));
		TestSupport.waitFor(() -> !me.isPost);

		// tx opens a BottomDialog with three rows; row 1 is the album choice, which starts
		// ACTION_GET_CONTENT for a result.
		me.findViewById(R.id.tx).performClick();
		BottomDialog dialog = (BottomDialog) ShadowDialog.getLatestDialog();
		ListView rows = (ListView) dialog.findViewById(R.id.list);
		assertEquals(3, rows.getCount());
		rows.performItemClick(null, 1, 1);
		IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The picked file is written to the cache dir and handed back as a file uri, which the
		// screen must read and upload.
		File picture = new File(me.getCacheDir(), "album.png");
		Files.write(picture.toPath(), PNG);
		shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitForToast("修改成功");
		// After the upload the stored user's headpic points at a head_ file under the server's
		// files path.
		assertTrue(new SPUserUtil().getUserBean().getHeadpic().startsWith("https://service.example:9009/files/head_"));

		assertOpens(me, R.id.mine1, ZhInfoActivity.class);
		assertOpens(me, R.id.mine2, PayActivity.class);
		assertOpens(me, R.id.mine3, PersonalSettingActivity.class);
		assertOpens(me, R.id.info_gz, MyGzActivity.class);
		assertOpens(me, R.id.info_bl, BingListActivity.class);
		assertOpens(me, R.id.info_yy, MyYuYueActivity.class);
		assertOpens(me, R.id.iv_dtitlebar_func, SettingActivity.class);
	}

	@Test
	public void meUploadsACameraPicture() throws Exception {
		String phone = signUp("abc123");
		logIn(phone, "abc123");
		MyInfoActivity me = Robolectric.setupActivity(MyInfoActivity.class);
		TestSupport.waitFor(() -> !me.isPost);
		// Registered before the camera row is chosen, so it is in place when the screen asks
		// MediaStore for its output uri.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		me.findViewById(R.id.tx).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Row 0 is the camera; its intent carries EXTRA_OUTPUT, and the test writes the picture to
		// that uri's path itself, as a camera would.
		IntentForResult shot = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), PNG);
		// A camera result carries no data intent, so the screen must read back the output it
		// chose.
		shadowOf(me).receiveResult(shot.intent, Activity.RESULT_OK, null);
		waitForToast("修改成功");
		String headpic = new SPUserUtil().getUserBean().getHeadpic();
		assertTrue(headpic.endsWith(".png"));
		// The headpic stored on the device must equal the one the server returns at a fresh login,
		// so the upload reached the server.
		assertEquals(headpic, AccountJobsTest.backend("reg/login", "phone", phone, "password", "abc123")
				.getAsJsonObject("data").get("headpic").getAsString());
		// a cancelled photo uploads nothing, not even the one taken before
		TestSupport.waitFor(() -> !me.isPost);
		me.findViewById(R.id.tx).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		// A cancelled result with a null intent; isPost is read straight after it, with no wait.
		shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(me.isPost);
	}

	@Test
	public void titleBarMadeInCodeShowsItsTitle() {
		// Built in code with a null attribute set, so the title view must exist without any layout
		// attributes.
		DTitleBar bar = new DTitleBar(RuntimeEnvironment.getApplication(), null, 0);
		bar.setTitleName("我的");
		assertEquals("我的", ((TextView) bar.findViewById(R.id.tv_dtitlebar_name)).getText().toString());
	}

	@Test
	public void settingsShowsTheVersionAndExitForgetsTheUser() {
		TestSupport.signIn();
		MyInfoActivity me = Robolectric.setupActivity(MyInfoActivity.class);
		// Settings is started for a result, so its intent is read from the for-result queue.
		me.findViewById(R.id.iv_dtitlebar_func).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(me).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("当前版本：1.0", text(settings, R.id.version));
		// Tapping the update check shows no alert dialog.
		settings.findViewById(R.id.setting_update).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Exit starts UserLoginActivity, finishes settings, forgets the stored user and leaves the
		// saved password empty.
		settings.findViewById(R.id.exit).performClick();
		Intent login = next(settings);
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		SPUserUtil sp = new SPUserUtil();
		assertNull(sp.getUserBean());
		assertEquals("", sp.getPwd());
		// The login screen then starts with both fields empty, so nothing of the old user is
		// filled back in.
		UserLoginActivity next = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
		assertEquals("", text(next, R.id.login_username));
		assertEquals("", text(next, R.id.login_password));
	}

	/**
	 * The device's media scanner, which Android asks (for an app targeting SDK 16) to turn the camera's
	 * file:// output into a content uri; here it keeps the file uri.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any call by returning the arg path as a file uri under EXTRA_STREAM, so the
		 * camera output stays a file uri the test can write to.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as loaded.
			return true;
		}

		/**
		 * Queries, inserts, updates and deletes are never used here; they return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Clicks the view and checks the next started activity's class; getNextStartedActivity takes
	 * that intent off the queue, so one call can follow another.
	 */
	private static void assertOpens(Activity from, int id, Class<? extends Activity> screen) {
		from.findViewById(id).performClick();
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}
