/*
 * Drives the experts list and the follow buttons through Robolectric, waiting on screen text or
 * drawables rather than on callbacks. The paging test pulls up and down on the pull-to-refresh
 * list and reads the running total in tvNum, with one pull-up made while the backend is down. The
 * follow test toggles a hospital, an expert's row and the expert's own page. It checks each change
 * both on screen and in the server's collect_list answer, then hands the expert page's result code
 * back to the list to check that the row is restyled. setUp calls TestSupport.signIn before each
 * test, since both jobs post as a user.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.bean.ExpertBean;
import so.edoctor.utils.BitmapUtil;

/** The rules the find jobs rest on: the experts list's paging and the follow toggles. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndPagingTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Before
	public void setUp() {
		TestSupport.signIn();
	}

	/**
	 * Builds and sets up (create, start, resume) the experts list for one hospital and keshiId,
	 * passed as the intent extras hospitalId and keshiId; the activity requests its first page
	 * itself, so callers wait on tvNum before reading rows.
	 */
	private static ExpertsListActivity experts(String hospitalId, int keshiId) {
		return Robolectric.buildActivity(ExpertsListActivity.class,
				new Intent().putExtra("hospitalId", hospitalId).putExtra("keshiId", keshiId)).setup().get();
	}

	/**
	 * Asks the server for the user's collect_list of the given type and matches the raw JSON text,
	 * so it holds only when the id is serialised as a string; e.g. type 2, hospitalid, 2 looks for
	 * "hospitalid":"2". Below, type 1 is used for experts and type 2 for hospitals.
	 */
	private static boolean followed(int type, String key, String id) {
		return GiftActivityTest.call("member", "collect_list", "type=" + type).toString().contains("\"" + key + "\":\"" + id + "\"");
	}

	/**
	 * The follow buttons' two states are told apart only by their background, so the view's
	 * background drawable is compared with a drawable resource through BitmapUtil.isSame.
	 */
	private static boolean shows(View view, int drawable) {
		return BitmapUtil.isSame(view.getContext(), view.getBackground(), drawable);
	}

	@Test
	public void expertsComeInPagesOfTen() {
		// 市儿童医院 小儿内科 has eleven experts
		ExpertsListActivity page = experts("3", 5);
		// getRefreshableView gives the inner ListView, whose adapter items are read by position
		// below.
		PullToRefreshListView plist = (PullToRefreshListView) page.findViewById(R.id.listview);
		ListView rows = plist.getRefreshableView();
		// The first page holds ten rows, so the total shows 10 before any pull-up.
		TestSupport.waitFor(() -> FindExpertTest.text(page, R.id.tvNum).equals("共找到10位专家"));
		// a failed page stops the indicator and is asked for again on the next pull-up
		TestSupport.whileBackendDown(() -> {
			// pullUpToRefresh returns true when a load-more starts; with the server down the
			// request fails, and the wait ends only once both the activity's isPost flag and the
			// refresh indicator are cleared, showing that the failure path resets both.
			assertTrue(plist.pullUpToRefresh());
			TestSupport.waitFor(() -> !page.isPost && !plist.isRefreshing());
		});
		// The same pull-up is accepted again after the failure, so the failed page was not counted
		// as loaded; this time it brings the eleventh expert.
		assertTrue(plist.pullUpToRefresh());
		TestSupport.waitFor(() -> FindExpertTest.text(page, R.id.tvNum).equals("共找到11位专家"));
		assertFalse(plist.isRefreshing());
		// Position 10 is the first row of the second page, appended after the ten of the first.
		assertEquals("高峰", ((ExpertBean) rows.getItemAtPosition(10)).getNickname());
		assertFalse(plist.pullUpToRefresh()); // a short page was the last

		// Pulling down reloads from the first page: the total drops back to 10, row 0 is the first
		// expert again, and pull-up works once more, so a refresh resets the paging state that the
		// short page had closed.
		assertTrue(plist.pullDownToRefresh());
		TestSupport.waitFor(() -> FindExpertTest.text(page, R.id.tvNum).equals("共找到10位专家"));
		assertEquals("杨丽", ((ExpertBean) rows.getItemAtPosition(0)).getNickname());
		assertTrue(plist.pullUpToRefresh());
		TestSupport.waitFor(() -> FindExpertTest.text(page, R.id.tvNum).equals("共找到11位专家"));
	}

	@Test
	public void followTogglesOnHospitalListRowAndExpertPage() {
		// Hospital id 2 is opened and the test waits until its request has finished and the name
		// is filled in, so the follow label reflects the server's state.
		HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class,
				new Intent().putExtra("id", "2")).setup().get();
		TestSupport.waitFor(() -> !hospital.isPost && FindExpertTest.text(hospital, R.id.hospital_name).length() > 0);
		assertEquals("+关注", FindExpertTest.text(hospital, R.id.hospital_content_gz));
		// Each click sends a follow or an unfollow; the label switches only after the answer
		// arrives, and collect_list type 2 confirms the server side each time.
		hospital.onClick(hospital.findViewById(R.id.hospital_content_gz));
		TestSupport.waitFor(() -> FindExpertTest.text(hospital, R.id.hospital_content_gz).equals("已关注"));
		assertTrue(followed(2, "hospitalid", "2"));
		hospital.onClick(hospital.findViewById(R.id.hospital_content_gz));
		TestSupport.waitFor(() -> FindExpertTest.text(hospital, R.id.hospital_content_gz).equals("+关注"));
		assertFalse(followed(2, "hospitalid", "2"));

		// 刘芳, 市中心医院 心血管内科: followed from her row
		ExpertsListActivity list = experts("2", 1);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		View button = FindExpertTest.row(rows, 0).findViewById(R.id.btnAttention);
		assertTrue(shows(button, R.drawable.btn_attention_normal));
		// Clicking the row's own button follows her without opening her page; the wait needs both
		// the list's request done and the select drawable shown.
		button.performClick();
		TestSupport.waitFor(() -> !list.isPost && shows(button, R.drawable.btn_attention_select));
		assertTrue(followed(1, "id", "4"));

		// her page starts followed; unfollowing there restyles her row on return
		FindExpertTest.tapRow(rows, 0);
		// The row tap starts DoctorAppointActivity with the row's ExpertBean as the parcelable
		// extra expert, and its is_collect is already 1, so the follow made from the row was
		// written into the list's bean.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(1, ((ExpertBean) open.getParcelableExtra("expert")).getIs_collect());
		// Robolectric only records a started activity, so the recorded intent is replayed into a
		// real DoctorAppointActivity.
		DoctorAppointActivity expert = Robolectric.buildActivity(DoctorAppointActivity.class, open).setup().get();
		View follow = expert.findViewById(R.id.btnAttention);
		TestSupport.waitFor(() -> !expert.isPost && FindExpertTest.text(expert, R.id.tvDoctorName).equals("刘芳"));
		assertTrue(shows(follow, R.drawable.btn_attention_yi));
		expert.onClick(follow);
		TestSupport.waitFor(() -> !expert.isPost && shows(follow, R.drawable.btn_attention));
		assertFalse(followed(1, "id", "4"));
		// Delivers the expert page's result code to the list with no data intent, as
		// onActivityResult would; the list must restyle row 0 from that alone, back to the
		// not-followed drawable.
		shadowOf(list).receiveResult(open, shadowOf(expert).getResultCode(), null);
		assertTrue(shows(rows.getChildAt(0).findViewById(R.id.btnAttention), R.drawable.btn_attention_normal));
	}
}
