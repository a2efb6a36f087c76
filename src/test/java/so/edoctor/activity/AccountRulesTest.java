/*
 * Checks three rules under the test backend, each through its own test. PasswordUtil.check is
 * checked for which passwords it accepts and for the single toast it shows on a rejection.
 * SecdataBuilder's XXTEA-encrypted sign is checked for the user id it carries before login, after
 * login and after exit from SettingActivity. The settings update row is checked for when it shows
 * a dialog for a given newest-version name.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import com.lanbelia.android.protocol.XXTEA;
import com.lanbelia.android.utils.VersionUpdateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.utils.PasswordUtil;
import so.edoctor.utils.SecdataBuilder;

/** The rules the account jobs rest on: passwords, the user in _secdata, the version comparison. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Test
	public void passwordNeedsSixToTwentyAsciiCharsWithALetterAndADigitOrSign() {
		Context app = RuntimeEnvironment.getApplication();
		// The rejected cases cover empty input, five and twenty-one characters, letters only,
		// digits only, signs only, a space and non-ASCII characters.
		String[] bad = {"", "abc12", "abcdefghij1234567890k", "abcdef", "123456", "!@#$%^", "abc 123", "密码abc123"};
		for (String psw : bad) {
			// Counting toasts around each call shows exactly one toast per rejection, with the
			// error_psw text.
			int toasts = ShadowToast.shownToastCount();
			assertEquals(psw, false, PasswordUtil.check(app, psw));
			assertEquals(psw, toasts + 1, ShadowToast.shownToastCount());
			assertEquals(app.getString(R.string.error_psw), ShadowToast.getTextOfLatestToast());
		}
		// The accepted cases include exactly six and exactly twenty characters, letters with signs
		// only, and letters mixed with . _ and -.
		String[] good = {"abc123", "ABC!@#", "a1b2c3d4e5f6g7h8i9j0", "Z.z_z-"};
		for (String psw : good) {
			int toasts = ShadowToast.shownToastCount();
			assertEquals(psw, true, PasswordUtil.check(app, psw));
			assertEquals(psw, toasts, ShadowToast.shownToastCount());
		}
	}

	@Test
	public void secdataNamesTheLoggedInUserUntilExit() {
		Context app = RuntimeEnvironment.getApplication();
		// Before login the _userid field is empty; the decrypted sign is a query-style string that
		// begins with _userid and _did.
		assertTrue(XXTEA.decrypt64(SecdataBuilder.build(app).getSign()).startsWith("_userid=&_did="));
		// Logs in the backend's user 13900000000, whose id the sign must then carry as 1, along
		// with app version 1.0.
		AccountJobsTest.logIn("13900000000", "abc123");
		String plain = XXTEA.decrypt64(SecdataBuilder.build(app).getSign());
		assertTrue(plain, plain.startsWith("_userid=1&_did="));
		assertTrue(plain, plain.contains("&_appversion=1.0&"));
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		// Exit in settings clears the user from the sign again.
		settings.findViewById(R.id.exit).performClick();
		assertTrue(XXTEA.decrypt64(SecdataBuilder.build(app).getSign()).startsWith("_userid=&_did="));
	}

	/**
	 * VersionUpdateUtil compares the newest version's name (a static nothing in the app sets; set here)
	 * with the app's own, 1.0, when Settings' update row is tapped, and offers the update when newer.
	 */
	@Test
	public void updateIsOfferedOnlyForANewerVersion() throws Exception {
		// The newest version name is a private static, so set(null, value) writes it without an
		// instance.
		Field newest = VersionUpdateUtil.class.getDeclaredField("newversionName");
		newest.setAccessible(true);
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		// Names with more parts, such as 1.0.1 or even 1.0.0, are expected to count as newer than
		// 1.0, while shorter ones such as 1 are not.
		String[] offered = {"1.1", "2.0", "1.0.1", "2", "1.0.0"};
		String[] notOffered = {null, "", "1.0", "0.9", "0.9.9", "1", "0"};
		try {
			for (String version : offered) {
				assertEquals(version, true, offers(settings, newest, version));
			}
			for (String version : notOffered) {
				assertEquals(version, false, offers(settings, newest, version));
			}
		} finally {
			// The finally block resets the static so that other tests see it unset, even when an
			// assert fails.
			newest.set(null, null);
		}
	}

	private static boolean offers(SettingActivity settings, Field newest, String version) throws Exception {
		newest.set(null, version);
		// A dialog counts only if the tap showed a new one; comparing with the latest dialog
		// before the tap keeps an earlier dialog from counting.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		settings.findViewById(R.id.setting_update).performClick();
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		boolean shown = after != null && after != before && after.isShowing();
		if (shown) {
			// Dismissing it means the next version's check starts with no dialog showing.
			after.dismiss();
		}
		return shown;
	}
}
