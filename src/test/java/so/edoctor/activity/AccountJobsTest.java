/*
 * Exercises the account screens end to end under Robolectric against BackendServer: each test
 * fills EditTexts, taps buttons, and checks toasts, started intents, saved SPUserUtil data and the
 * server's own answer to a direct login post. Screens that send an SMS code start timer threads,
 * so smsCode records them in codeScreens. After each test the rule pushes their count and overTime
 * fields to the end through reflection before waiting for background work to finish. Helpers at
 * the bottom register users directly at the server, log in through the real screen and post forms
 * without the app.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.utils.SPUserUtil;

/** Log in, register, forgot password, change password and profile, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * An 18-character card number that signUp asserts the server accepts; the 10- and 17-character
	 * numbers in the tests are refused.
	 */
	static final String CARD = "110101199001011234";

	/** Screens that sent a code: their countdown and expiry timers run on after the test. */
	final List<Activity> codeScreens = new ArrayList<>();

	/**
	 * The rule calls stopCodeTimers on every round of its wait, so the screens in codeScreens are
	 * pushed to their end until no app thread is left running.
	 */
	@Rule
	public final TestRule backend = TestSupport.backend(this::stopCodeTimers);

	/** Sets each code screen's countdown and expiry to their end, so that their threads stop. */
	void stopCodeTimers() {
		// count 0 ends the resend countdown and overTime 300 ends the code's expiry timer, the
		// values the tests treat as the end of both.
		for (Activity screen : codeScreens) {
			setInt(screen, "count", 0);
			setInt(screen, "overTime", 300);
		}
	}

	static void setInt(Activity screen, String field, int value) {
		try {
			// getDeclaredField searches only the activity's own class, so the field must be
			// declared there and not in a superclass; setAccessible lets a private field be
			// written.
			Field f = screen.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.setInt(screen, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void loginSavesTheUserOpensHomeAndFillsThePairNextTime() {
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		type(login, R.id.login_username, "13900000000");
		type(login, R.id.login_password, "abc123");
		login.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		SPUserUtil sp = new SPUserUtil();
		assertEquals("1", sp.getUserBean().getUserid());
		assertEquals("abc123", sp.getPwd());
		// The user id is also stored as alias in a separate preferences file.
		assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in",
				Context.MODE_PRIVATE).getString("alias", null));

		// A second login screen opens with the saved phone and password already filled in.
		UserLoginActivity again = Robolectric.setupActivity(UserLoginActivity.class);
		assertEquals("13900000000", text(again, R.id.login_username));
		assertEquals("abc123", text(again, R.id.login_password));
	}

	@Test
	public void loginChecksFieldsInOrderAndRefusesAWrongPair() {
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		// Each tap shows only the first failing check, so fields are fixed one at a time: empty
		// phone, empty password, phone format, then password format, before the server is asked.
		assertToastOnSubmit(login, R.id.login, R.string.phone_number);
		// A ten-digit phone passes the emptiness check, but its format is judged only after a
		// password is present.
		type(login, R.id.login_username, "1390000000");
		assertToastOnSubmit(login, R.id.login, R.string.error_empty_password);
		type(login, R.id.login_password, "abc");
		assertToastOnSubmit(login, R.id.login, R.string.error_phone);
		type(login, R.id.login_username, "13900000000");
		assertToastOnSubmit(login, R.id.login, R.string.error_psw);
		// abc124 passes every local check, so only the server's refusal stops it.
		type(login, R.id.login_password, "abc124");
		login.findViewById(R.id.login).performClick();
		waitForToast("用户名和密码不匹配");
		// After the refusal no screen opens and no user is saved.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(new SPUserUtil().getUserBean());
	}

	@Test
	public void loginOfAUserWithoutNicknamePostsThePhoneAsNicknameFirst() {
		String phone = signUp("abc123");
		UserLoginActivity login = logIn(phone, "abc123");
		// The login screen finishes itself once it has opened home.
		assertTrue(login.isFinishing());
		assertEquals(phone, new SPUserUtil().getUserBean().getNickname());
		// A freshly signed-up user has no nickname, so the server's login answer now holding the
		// phone shows the app posted it.
		assertEquals(phone, backend("reg/login", "phone", phone, "password", "abc123")
				.getAsJsonObject("data").get("nickname").getAsString());
	}

	@Test
	public void registerSendsTheCodeCountsDownAndRegisters() {
		UserRegistActivity reg = Robolectric.setupActivity(UserRegistActivity.class);
		String phone = newPhone();
		type(reg, R.id.regist_phone, phone);
		// smsCode taps send and returns the code the server recorded for the phone in the field.
		type(reg, R.id.regist_message, smsCode(reg, R.id.regist_phone));
		Button send = (Button) reg.findViewById(R.id.sendm);
		// The button shows the seconds left; 59 proves the first tick has passed, and the button
		// stays disabled meanwhile.
		TestSupport.waitFor(() -> "59秒".equals(send.getText().toString()));
		assertFalse(send.isClickable());
		// 300 s later: the countdown is over and the code has expired; a new code counts again
		setInt(reg, "count", 1);
		setInt(reg, "overTime", 299);
		TestSupport.waitFor(send::isClickable);
		// The submit is retried inside the wait because the expiry lands on a timer tick; once it
		// has, the old code in the field gets the overtime toast.
		TestSupport.waitFor(() -> {
			reg.findViewById(R.id.regist_submit).performClick();
			return reg.getString(R.string.overtime_msg).equals(ShadowToast.getTextOfLatestToast());
		});
		// A second send gives a fresh code, which is valid again.
		type(reg, R.id.regist_message, smsCode(reg, R.id.regist_phone));
		type(reg, R.id.regist_password, "abc123");
		type(reg, R.id.regist_repassword, "abc123");
		type(reg, R.id.regist_idcard, CARD);
		reg.findViewById(R.id.regist_submit).performClick();
		waitForToast("注册成功");
		assertTrue(reg.isFinishing());
		// A login post returning result 1 proves the server now holds the account.
		assertEquals(1, backend("reg/login", "phone", phone, "password", "abc123").get("result").getAsInt());
	}

	@Test
	public void registerChecksFieldsInOrder() {
		UserRegistActivity reg = Robolectric.setupActivity(UserRegistActivity.class);
		type(reg, R.id.regist_phone, "139");
		// The local order is phone format, code present, code still valid, password present,
		// repeat present, card, then password format.
		assertToastOnSubmit(reg, R.id.regist_submit, R.string.error_phone);
		String phone = newPhone();
		type(reg, R.id.regist_phone, phone);
		assertToastOnSubmit(reg, R.id.regist_submit, R.string.error_msg);
		// With no code sent yet, any typed code counts as expired.
		type(reg, R.id.regist_message, "000000");
		assertToastOnSubmit(reg, R.id.regist_submit, R.string.overtime_msg);
		type(reg, R.id.regist_message, smsCode(reg, R.id.regist_phone));
		assertToastOnSubmit(reg, R.id.regist_submit, R.string.error_empty_password);
		type(reg, R.id.regist_password, "abcdef");
		assertToastOnSubmit(reg, R.id.regist_submit, R.string.error_empty_prepassword);
		type(reg, R.id.regist_repassword, "abcdeg");
		// The ten-digit card is refused with a literal message rather than a string resource.
		type(reg, R.id.regist_idcard, "1101011990");
		reg.findViewById(R.id.regist_submit).performClick();
		assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.regist_idcard, CARD);
		// Password format is checked only after the card passes.
		assertToastOnSubmit(reg, R.id.regist_submit, R.string.error_psw);
		// the app leaves the second password to the server
		type(reg, R.id.regist_password, "abc123");
		reg.findViewById(R.id.regist_submit).performClick();
		waitForToast("两次输入的密码不一致");
		assertFalse(reg.isFinishing());
		// the server checks the code: the one sent to this phone does not register another
		type(reg, R.id.regist_repassword, "abc123");
		String other = newPhone();
		type(reg, R.id.regist_phone, other);
		reg.findViewById(R.id.regist_submit).performClick();
		waitForToast("验证码错误");
		// result 0 shows the other phone got no account.
		assertEquals(0, backend("reg/login", "phone", other, "password", "abc123").get("result").getAsInt());
	}

	@Test
	public void forgotPasswordVerifiesThePhoneThenResetsThePassword() {
		String phone = signUp("abc123"), other = signUp("abc123");
		// the server checks the code: the one sent to this phone does not reset another's password
		ActivityController<UserPhoneVerifyActivity> closing = Robolectric.buildActivity(UserPhoneVerifyActivity.class).setup();
		UserPhoneVerifyActivity other1 = closing.get();
		type(other1, R.id.phone_number, phone);
		type(other1, R.id.phone_message, smsCode(other1, R.id.phone_number));
		// The code was sent for phone, but the field now holds other, so the screen moves on with
		// other and the first phone's code.
		type(other1, R.id.phone_number, other);
		other1.findViewById(R.id.phone_submit).performClick();
		UserResetPasswordActivity otherReset = Robolectric.buildActivity(UserResetPasswordActivity.class, next(other1))
				.setup().get();
		// the finished screen's code timer ends once it is destroyed
		closing.pause().stop().destroy();
		// thread is the screen's code timer, read directly because the test shares the activity's
		// package.
		TestSupport.waitFor(() -> !other1.thread.isAlive());
		type(otherReset, R.id.reset_password, "xyz789");
		type(otherReset, R.id.reset_repassword, "xyz789");
		otherReset.findViewById(R.id.reset_submit).performClick();
		waitForToast("验证码错误");
		// The other account still logs in with its old password.
		assertEquals(1, backend("reg/login", "phone", other, "password", "abc123").get("result").getAsInt());

		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		// The forgot link starts the verify screen, which is built here from that intent.
		login.findViewById(R.id.forgot).performClick();
		UserPhoneVerifyActivity verify = Robolectric.buildActivity(UserPhoneVerifyActivity.class, next(login))
				.setup().get();
		type(verify, R.id.phone_number, phone);
		type(verify, R.id.phone_message, smsCode(verify, R.id.phone_number));
		verify.findViewById(R.id.phone_submit).performClick();
		Intent toReset = next(verify);
		// The verified phone reaches the reset screen as the phone extra.
		assertEquals(phone, toReset.getStringExtra("phone"));
		assertTrue(verify.isFinishing());

		UserResetPasswordActivity reset = Robolectric.buildActivity(UserResetPasswordActivity.class, toReset)
				.setup().get();
		type(reset, R.id.reset_password, "xyz789");
		type(reset, R.id.reset_repassword, "xyz789");
		reset.findViewById(R.id.reset_submit).performClick();
		waitForToast("密码重置成功");
		assertTrue(reset.isFinishing());
		assertEquals(1, backend("reg/login", "phone", phone, "password", "xyz789").get("result").getAsInt());
	}

	@Test
	public void forgotPasswordChecksInOrderAndTheCodeExpires() {
		UserPhoneVerifyActivity verify = Robolectric.setupActivity(UserPhoneVerifyActivity.class);
		// Both an empty and a ten-digit phone give the phone-format message.
		assertToastOnSubmit(verify, R.id.phone_submit, R.string.error_phone);
		type(verify, R.id.phone_number, "1390000000");
		assertToastOnSubmit(verify, R.id.phone_submit, R.string.error_phone);
		type(verify, R.id.phone_number, "13900000000");
		assertToastOnSubmit(verify, R.id.phone_submit, R.string.empty_msg);
		// A seven-character code typed before any send counts as expired.
		type(verify, R.id.phone_message, "000000x");
		assertToastOnSubmit(verify, R.id.phone_submit, R.string.overtime_msg);
		type(verify, R.id.phone_message, smsCode(verify, R.id.phone_number));
		// 299 of the code's 300 s have passed: its timer stops at the next tick
		setInt(verify, "overTime", 299);
		// Waiting for the thread to die ensures the expiry tick has run before the submit.
		TestSupport.waitFor(() -> !verify.thread.isAlive());
		// Even the code just sent is now refused as expired, and no next screen opens.
		assertToastOnSubmit(verify, R.id.phone_submit, R.string.overtime_msg);
		assertNull(shadowOf(verify).getNextStartedActivity());

		// The reset screen is built directly with a phone extra; its checks are local: password
		// present, repeat present, match, then format.
		UserResetPasswordActivity reset = Robolectric.buildActivity(UserResetPasswordActivity.class,
				new Intent().putExtra("phone", "13900000000")).setup().get();
		type(reset, R.id.reset_repassword, "abc123");
		assertToastOnSubmit(reset, R.id.reset_submit, R.string.error_empty_password);
		type(reset, R.id.reset_repassword, "");
		type(reset, R.id.reset_password, "abc123");
		assertToastOnSubmit(reset, R.id.reset_submit, R.string.error_empty_prepassword);
		type(reset, R.id.reset_repassword, "abc124");
		reset.findViewById(R.id.reset_submit).performClick();
		// The mismatch message is a literal string, not a resource.
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.reset_password, "abcdef");
		type(reset, R.id.reset_repassword, "abcdef");
		assertToastOnSubmit(reset, R.id.reset_submit, R.string.error_psw);
		// isPost is still false after the last tap, so none of these taps started a request.
		assertFalse(reset.isPost);
	}

	@Test
	public void changePasswordFromTheProfileTitleBar() {
		String phone = signUp("abc123");
		logIn(phone, "abc123");
		PersonalSettingActivity profile = Robolectric.setupActivity(PersonalSettingActivity.class);
		// Waits until the profile's initial request is no longer in progress.
		TestSupport.waitFor(() -> !profile.isPost);
		// The title bar's function icon opens the change-password screen.
		profile.findViewById(R.id.iv_dtitlebar_func).performClick();
		UserChangeActivity change = Robolectric.buildActivity(UserChangeActivity.class, next(profile)).setup().get();
		type(change, R.id.yuan_password, "abc123");
		type(change, R.id.new_repassword, "xyz789");
		type(change, R.id.check_repassword, "xyz789");
		change.findViewById(R.id.change_submit).performClick();
		waitForToast("密码修改成功!");
		assertTrue(change.isFinishing());
		// The new password replaces both the saved one and the server's.
		assertEquals("xyz789", new SPUserUtil().getPwd());
		assertEquals(1, backend("reg/login", "phone", phone, "password", "xyz789").get("result").getAsInt());
	}

	@Test
	public void changePasswordChecksInOrderAgainstTheSavedPassword() {
		// signIn saves abc123 as the password, and the old-password check compares against that
		// saved value.
		TestSupport.signIn();
		UserChangeActivity change = Robolectric.setupActivity(UserChangeActivity.class);
		change.findViewById(R.id.change_submit).performClick();
		assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.yuan_password, "abc124");
		// A wrong old password is refused locally, without a request.
		assertToastOnSubmit(change, R.id.change_submit, R.string.error_change_psw);
		type(change, R.id.yuan_password, "abc123");
		change.findViewById(R.id.change_submit).performClick();
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.new_repassword, "abcdef");
		change.findViewById(R.id.change_submit).performClick();
		assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.check_repassword, "abcdeg");
		assertToastOnSubmit(change, R.id.change_submit, R.string.error_change_repsw);
		type(change, R.id.check_repassword, "abcdef");
		// Matching new passwords still fail the format check.
		assertToastOnSubmit(change, R.id.change_submit, R.string.error_psw);
		assertFalse(change.isPost);
	}

	@Test
	public void profileLoadsRefusesAnUnchangedFormOrABadCardAndSaves() throws Exception {
		String phone = signUp("abc123");
		logIn(phone, "abc123");
		MyInfoActivity me = Robolectric.setupActivity(MyInfoActivity.class);
		TestSupport.waitFor(() -> !me.isPost);
		// mine3 opens the profile for a result, so the result can later be fed back to this
		// screen.
		me.findViewById(R.id.mine3).performClick();
		IntentForResult open = shadowOf(me).getNextStartedActivityForResult();
		PersonalSettingActivity profile = Robolectric.buildActivity(PersonalSettingActivity.class, open.intent)
				.setup().get();
		// The card field fills only once the load answer arrives, so waiting on it waits for the
		// load.
		TestSupport.waitFor(() -> CARD.equals(text(profile, R.id.pset_idcard)));
		assertEquals(phone, text(profile, R.id.pset_nickname));
		assertEquals(phone, text(profile, R.id.pset_phone));
		assertEquals(new SPUserUtil().getUserBean().getUserid(), text(profile, R.id.vipid));

		profile.findViewById(R.id.pset_submit).performClick();
		assertEquals("您没有修改或新增任何信息", ShadowToast.getTextOfLatestToast());
		type(profile, R.id.pset_nickname, "小李");
		// A 17-digit card is refused.
		type(profile, R.id.pset_idcard, "11010119900101123");
		profile.findViewById(R.id.pset_submit).performClick();
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		type(profile, R.id.pset_idcard, CARD);
		profile.findViewById(R.id.pset_submit).performClick();
		waitForToast("修改成功");
		assertTrue(profile.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
		// Activities built separately are not linked, so receiveResult hands the profile's result
		// to this screen by hand; it then shows the new nickname.
		shadowOf(me).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
		assertEquals("小李", text(me, R.id.username));
		assertEquals("小李", new SPUserUtil().getUserBean().getNickname());
		assertEquals("小李", backend("reg/login", "phone", phone, "password", "abc123")
				.getAsJsonObject("data").get("nickname").getAsString());

		// with no card on file, a new nickname alone is saved
		MedicalRecordTest.newUser(newPhone());
		PersonalSettingActivity second = Robolectric.setupActivity(PersonalSettingActivity.class);
		// Waits for the new user's profile load before editing.
		TestSupport.waitFor(() -> !second.isPost);
		type(second, R.id.pset_nickname, "小王");
		second.findViewById(R.id.pset_submit).performClick();
		waitForToast("修改成功");
	}

	// ------------------------------------------------------------ helpers

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Compares straight after the click, so only checks that toast at once, with no server round
	 * trip, can be tested this way.
	 */
	static void assertToastOnSubmit(Activity activity, int button, int message) {
		activity.findViewById(button).performClick();
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * For toasts that follow a server answer, this polls through waitFor, which idles the main
	 * looper on every round.
	 */
	static void waitForToast(String text) {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next screen the activity opened, once it has opened one. */
	static Intent next(Activity activity) {
		// peek leaves the intent queued, so the following get returns it and consumes it.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps "send code", waits until the screen counts down and reads the code the phone received. */
	String smsCode(Activity activity, int phoneField) {
		Button send = (Button) activity.findViewById(R.id.sendm);
		send.performClick();
		// The screen is recorded before the wait, so the rule stops its timers even if the wait
		// fails.
		codeScreens.add(activity);
		// The button turns unclickable once the countdown has started.
		TestSupport.waitFor(() -> !send.isClickable());
		return BackendServer.start().sms(text(activity, phoneField));
	}

	static String newPhone() {
		// 137 plus eight digits from the microsecond clock modulo 10^8; for example, nanoTime
		// 123456789012345 gives 123456789012 µs, then 56789012, so 13756789012. Padding keeps it
		// at eleven digits when the remainder is small.
		return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** Registers a fresh user straight at the backend stand-in and returns its phone. */
	static String signUp(String password) {
		String phone = newPhone();
		// send_sms comes first so the server holds a code for the phone, which reg then requires.
		backend("reg/send_sms", "phone", phone);
		JsonObject answer = backend("reg/reg", "phone", phone, "code", BackendServer.start().sms(phone),
				"password", password, "passwordagain", password, "card", CARD, "wx", "", "email", "");
		// The answer is the assertion message, so a refused registration shows the server's reply.
		assertEquals(answer.toString(), 1, answer.get("result").getAsInt());
		return phone;
	}

	/** Logs in through the login screen and waits for it to open the home screen. */
	static UserLoginActivity logIn(String phone, String password) {
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		return login;
	}

	/** A form post straight to the backend stand-in, with no user. */
	static JsonObject backend(String call, String... fields) {
		// call is module/action; reg/login becomes m=reg and a=login in the query.
		String[] ma = call.split("/");
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("https://service.example:9009/index.php?m=" + ma[0]
					+ "&c=api&a=" + ma[1]).openConnection();
			StringBuilder body = new StringBuilder();
			// fields alternate name and value; only values are URL-encoded, and an odd count
			// throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < fields.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
						.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
				// The \A delimiter makes the Scanner return the whole body as one token, which is
				// parsed as a JSON object.
				return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
			}
		} catch (java.io.IOException e) {
			// IO failures, including an HTTP error status raised by getInputStream, become
			// IllegalStateException so that tests need not declare them.
			throw new IllegalStateException(e);
		}
	}
}
