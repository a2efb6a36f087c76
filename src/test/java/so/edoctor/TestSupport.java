package so.edoctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import so.edoctor.bean.UserInfo;
import so.edoctor.utils.SPUserUtil;

/**
 * Runs the main looper until a condition holds: network answers and timers arrive on it. {@link #backend}, a
 * test class's rule, starts the backend stand-in and lets nothing that a test started reach the next test.
 */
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

	/** Runs the steps with the backend stand-in down (every call answers 503), then brings it back. */
	public static void whileBackendDown(Runnable steps) {
		// The finally below brings the backend back even when a step fails, so later tests find it
		// answering.
		BackendServer.start().down(true);
		try {
			steps.run();
		} finally {
			BackendServer.start().down(false);
		}
	}

	public static void waitFor(BooleanSupplier condition) {
		// Polls for up to 10 s, every 10 ms; the looper is run before each check, so even a
		// condition already true idles it once.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set; the loop goes on until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in 10 s");
	}

	/** The rule of a test class that talks to the backend stand-in. */
	public static TestRule backend() {
		return backend(() -> {
		});
	}

	/**
	 * Starts the backend stand-in before each test. After it, ends what the test started: stops the app's own
	 * timer threads (after {@code stopTimers} has told them to stop), waits until no network answer or picture
	 * load is on its way, and runs what they handed the main looper, so that none of it reaches the next test.
	 */
	public static TestRule backend(Runnable stopTimers) {
		return new ExternalResource() {
			@Override
			protected void before() {
				startBackend();
			}

			@Override
			protected void after() {
				waitFor(() -> {
					// stopTimers runs on every poll, not once, together with the interrupts that
					// working sends.
					stopTimers.run();
					return !working();
				});
				// A last idle runs what threads that ended during the final poll posted to the
				// main looper.
				shadowOf(Looper.getMainLooper()).idle();
			}
		};
	}

	/** Whether another thread still works for the test; the app's own threads (timers) are interrupted. */
	private static boolean working() {
		boolean working = false;
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// The test thread itself is skipped: its own stack holds so.edoctor frames.
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				// An app thread is interrupted to cut short its sleep, yet counts as working until
				// it has exited.
				if (name.startsWith("so.edoctor.")) {
					thread.getKey().interrupt();
				} else if (!name.startsWith("com.loopj.") && !name.startsWith("com.brivazo.")
						&& !name.contains("DisplayImageTask") && !name.contains("ImageLoaderEngine$")) {
					// Frames outside the app and the packages named above say nothing; the scan
					// moves on.
					continue;
				}
				// One matching frame is enough to count the whole thread.
				working = true;
				break;
			}
		}
		return working;
	}
}
