package so.edoctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import so.edoctor.bean.UserInfo;
import so.edoctor.utils.SPUserUtil;

/** Runs the main looper until a condition holds: network answers and timers arrive on it. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void startBackend() {
		BackendServer.start();
	}

	/** Saves the stand-in's demo user as a login does, so that posts carry that user. */
	public static void signIn() {
		SPUserUtil spUser = new SPUserUtil();
		spUser.save(new Gson().fromJson("{\"userid\":\"1\",\"phone\":\"13900000000\",\"nickname\":\"演示用户\"}",
				UserInfo.class));
		spUser.savePwd("abc123");
	}

	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in 10 s");
	}
}
