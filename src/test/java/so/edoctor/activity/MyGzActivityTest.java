/*
 * Robolectric test of the follows screen, with three follows seeded through backend calls before
 * it opens. MyGzActivity is built from the intent that MyInfoActivity's follow entry starts, and
 * it opens on the expert tab. Each tab is checked the same way: a row click opens the expert or
 * hospital page with the id, and the row's delete button removes the follow from the adapter's
 * list and from the server's collect_list. A hospital unfollowed on the server while the screen is
 * open must be gone after the screen goes through stop and restart.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.adapter.GzExpertListAdapter;
import so.edoctor.bean.ExpertBean;
import so.edoctor.bean.HospitalInfoBean;

/** Job 18: my follows, experts and hospitals. */
@RunWith(RobolectricTestRunner.class)
public class MyGzActivityTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Before
	public void setUp() {
		// The follow calls and screens act for a signed-in user; in the backend, member/collect
		// and collect_list answer error 401 without one.
		TestSupport.signIn();
	}

	/**
	 * Linear search for the first row whose id equals wanted, or -1 if none matches; for ids
	 * "3","6" and wanted "6" it gives 1. It is given the adapter's own list, so a later call sees
	 * rows the screen has removed.
	 */
	private static <T> int find(List<T> rows, Function<T, String> id, String wanted) {
		for (int i = 0; i < rows.size(); i++) {
			if (id.apply(rows.get(i)).equals(wanted)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Looks for the text "key":"id" in the JSON of collect_list (type 1 experts, 2 hospitals); for
	 * key "id" and id "6" it searches "id":"6". The leading quote keeps "userid":"6" or
	 * "hospitalid":"6" from matching.
	 */
	private static boolean followed(int type, String key, String id) {
		return GiftActivityTest.call("member", "collect_list", "type=" + type).toString().contains("\"" + key + "\":\"" + id + "\"");
	}

	/**
	 * Assumes the tab's background is a plain ColorDrawable; any other drawable throws
	 * ClassCastException here.
	 */
	private static int colour(MyGzActivity gz, int tab) {
		return ((ColorDrawable) gz.findViewById(tab).getBackground()).getColor();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void followsAreListedOpenedAndUnfollowed() {
		// follows of this test's own: 杨丽, 市儿童医院 and 市第一人民医院
		GiftActivityTest.call("member", "collect", "id=6&type=1&param=0");
		// In the backend's member/collect, type=2 means a hospital and param=0 adds the follow, so
		// hospitals 3 and 1 join expert 6.
		GiftActivityTest.call("member", "collect", "id=3&type=2&param=0");
		GiftActivityTest.call("member", "collect", "id=1&type=2&param=0");
		MyInfoActivity me = Robolectric.setupActivity(MyInfoActivity.class);
		me.onClick(me.findViewById(R.id.info_gz));
		// A controller rather than setupActivity, because the end of the test drives the lifecycle
		// through pause, stop, restart and resume.
		ActivityController<MyGzActivity> screen = Robolectric.buildActivity(MyGzActivity.class,
				shadowOf(me).getNextStartedActivity()).setup();
		MyGzActivity gz = screen.get();
		ListView list = (ListView) gz.findViewById(R.id.gz_list);
		// Waits until the expert adapter is in place and isPost is false before any row is read.
		TestSupport.waitFor(() -> list.getAdapter() instanceof GzExpertListAdapter && !gz.isPost);
		int blue = gz.getResources().getColor(R.color.blue);
		assertEquals(blue, colour(gz, R.id.gz_expert));
		List<ExpertBean> experts = ((GzExpertListAdapter) list.getAdapter()).getDatas();
		int at = find(experts, ExpertBean::getId, "6");
		View row = FindExpertTest.row(list, at);
		row.performClick();
		// getNextStartedActivity consumes the intent, so the later call at the hospital row sees
		// only the start made there.
		Intent page = shadowOf(gz).getNextStartedActivity();
		assertEquals(DoctorAppointActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("6", page.getStringExtra("id"));
		row.findViewById(R.id.gz_delete).performClick();
		// 取消成功 is the message the backend's member/collect sends when param=1 removes a follow.
		TestSupport.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, find(experts, ExpertBean::getId, "6"));
		assertEquals(experts.size(), list.getAdapter().getCount());
		assertFalse(followed(1, "id", "6"));

		gz.onClick(gz.findViewById(R.id.gz_hospital));
		TestSupport.waitFor(() -> list.getAdapter() instanceof GzHospitalListAdapter && !gz.isPost);
		assertEquals(blue, colour(gz, R.id.gz_hospital));
		assertTrue(blue != colour(gz, R.id.gz_expert));
		List<HospitalInfoBean> hospitals = ((GzHospitalListAdapter) list.getAdapter()).getDatas();
		row = FindExpertTest.row(list, find(hospitals, HospitalInfoBean::getHospitalid, "3"));
		row.performClick();
		page = shadowOf(gz).getNextStartedActivity();
		assertEquals(HospitalActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("3", page.getStringExtra("id"));
		row.findViewById(R.id.gz_hospital_delete_rl).performClick();
		// No toast is awaited for hospitals; the wait ends when row 3 has left the adapter's list.
		TestSupport.waitFor(() -> !gz.isPost && find(hospitals, HospitalInfoBean::getHospitalid, "3") == -1);
		assertFalse(followed(2, "hospitalid", "3"));

		// 市第一人民医院 unfollowed on its own page: gone when the screen comes back
		assertTrue(find(hospitals, HospitalInfoBean::getHospitalid, "1") != -1);
		GiftActivityTest.call("member", "collect", "id=1&type=2&param=1");
		// The restart cycle makes the screen load its hospitals again, so the adapter is read
		// afresh from the list instead of reusing hospitals.
		screen.pause().stop().restart().start().resume();
		TestSupport.waitFor(() -> !gz.isPost);
		assertEquals(-1, find(((GzHospitalListAdapter) list.getAdapter()).getDatas(), HospitalInfoBean::getHospitalid, "1"));
	}
}
