package so.edoctor;

import static org.junit.Assert.assertTrue;

import com.lanbelia.android.loghandler.ErrorHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Before
	public void setUp() {
		TestSupport.startBackend();
	}

	@After
	public void tearDown() {
		TestSupport.settle();
	}

	/** Crash handling: the app registers ErrorHandler as it starts (its path ends the process, so no more). */
	@Test
	public void registersErrorHandlerAtStart() {
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorHandler);
	}
}
