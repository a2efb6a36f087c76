/*
 * Exercises the consultation list and the IM screens for a signed-in user against the test
 * backend. Before each test an IMService is created directly and registered as the binder for its
 * component. Activities that bind to IMService therefore reach this same instance, so the tests
 * can read its login identity and recent sessions. The tests check that an expert row opens
 * MessageActivity with that expert's session. They also check that TestActivity shows the login's
 * result, and that TestSendActivity's send is acknowledged only after a login.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.tt.imlib.service.IMService;
import com.brivazo.tt.ui.activity.MessageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.bean.ExpertBean;
import so.edoctor.utils.SPUserUtil;

@RunWith(RobolectricTestRunner.class)
public class ConsultImTest {

	private Application app;
	private IMService im;

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Before
	public void setUp() {
		TestSupport.signIn();
		app = RuntimeEnvironment.getApplication();
		im = Robolectric.buildService(IMService.class).create().get();
		// Without a registered binder, a bindService call for this component under Robolectric
		// would not connect to im.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class), im.onBind(null));
	}

	/** The consulting experts are listed; a row opens the IM chat with that expert's session id. */
	@Test
	public void expertRowOpensChatWithItsSession() {
		DoctorsListImActivity activity = Robolectric.setupActivity(DoctorsListImActivity.class);
		PullToRefreshListView plist = (PullToRefreshListView) activity.findViewById(R.id.listview);
		ListView list = plist.getRefreshableView();
		// Waits until rows exist beyond the header views and loading has ended, then records the
		// count.
		TestSupport.waitFor(() -> list.getCount() > list.getHeaderViewsCount() && !activity.isPost);
		int doctors = list.getCount();
		// A pull-to-refresh reload must end with the same number of rows, not with the rows added
		// twice.
		assertTrue(plist.pullDownToRefresh());
		TestSupport.waitFor(() -> !activity.isPost && !plist.isRefreshing());
		assertEquals(doctors, list.getCount());
		// The first data row comes after the header views, so the position is offset by the header
		// count.
		int row = list.getHeaderViewsCount();
		ExpertBean expert = (ExpertBean) list.getItemAtPosition(row);
		View view = list.getAdapter().getView(row, null, list);
		assertEquals(expert.getNickname(), ((TextView) view.findViewById(R.id.tvNameDoctor)).getText().toString());
		// The follow button is hidden in this list.
		assertEquals(View.GONE, view.findViewById(R.id.btnAttention).getVisibility());
		list.performItemClick(view, row, list.getItemIdAtPosition(row));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
		assertFalse(expert.getUserid().isEmpty());
		assertEquals(expert.getUserid(), chat.getStringExtra("session_id"));
		// The chat intent must carry session type 0; -1 is only the default for a missing extra.
		assertEquals(0, chat.getIntExtra("session_type", -1));
	}

	/** TestActivity logs the saved user in to IM: 登录成功; with a wrong or no saved password: 登录失败. */
	@Test
	public void imLoginShowsItsResult() {
		ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
		TestSupport.waitFor(() -> "登录成功".equals(text(test.get())));
		// The IM login stored the saved user's phone number as its login id.
		assertEquals("13900000000", im.getDbManager().loadLoginIdentity().loginId);
		test.destroy();

		// A wrong password and then an empty one are saved, and each new TestActivity must show
		// the failure text; each activity is destroyed before the next is built.
		for (String wrong : new String[] {"abc124", ""}) {
			new SPUserUtil().savePwd(wrong);
			ActivityController<TestActivity> failed = Robolectric.buildActivity(TestActivity.class).setup();
			TestSupport.waitFor(() -> "登录失败".equals(text(failed.get())));
			failed.destroy();
		}
	}

	/** TestSendActivity sends its text to session 1037: before an IM login nothing goes; after it, the ack is logged. */
	@Test
	public void imSendIsAcknowledgedOnlyAfterLogin() {
		Robolectric.setupActivity(TestSendActivity.class);
		TestSupport.waitFor(() -> true);
		// Before any IM login the send logs nothing under the tag and adds no recent session.
		assertTrue(ShadowLog.getLogsForTag(TestSendActivity.TAG).isEmpty());
		assertTrue(im.getRecentSessionManager().getRecentSessionList().isEmpty());

		TestActivity login = Robolectric.setupActivity(TestActivity.class);
		TestSupport.waitFor(() -> "登录成功".equals(text(login)));
		// After the login a second send logs the success message, and the first recent session is
		// 1037.
		Robolectric.setupActivity(TestSendActivity.class);
		TestSupport.waitFor(() -> ShadowLog.getLogsForTag(TestSendActivity.TAG).stream().anyMatch(l -> "发送成功".equals(l.msg)));
		assertEquals("1037", im.getRecentSessionManager().getRecentSessionList().get(0).getEntityId());
	}

	private static String text(Activity activity) {
		// The screen's text is the first child of the content view, read as a TextView.
		return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}
