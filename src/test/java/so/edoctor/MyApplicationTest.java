package so.edoctor;

import static org.junit.Assert.assertTrue;

import com.lanbelia.android.loghandler.ErrorHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	/** Crash handling: the app registers ErrorHandler as it starts (its path ends the process, so no more). */
	@Test
	public void registersErrorHandlerAtStart() {
		// Only the type is checked: running the handler would end the process and the whole test
		// run.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorHandler);
	}
}
