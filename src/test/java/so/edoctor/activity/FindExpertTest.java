/*
 * Walks the expert search from ExpertQueryActivity to DoctorAppointActivity for a signed-in user
 * against the test backend. One test goes through a hospital, the other through a department and a
 * disease. At each step, next checks the started intent's target and builds that activity from it,
 * so a test follows one chain of screens. The static helpers next, row, tapRow and text are also
 * used by other tests in the package.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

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
import so.edoctor.bean.KeshiDeseaseBean;

/** Jobs 7, 8 and 11: finding an expert by hospital or by department and disease, the hospital map. */
@RunWith(RobolectricTestRunner.class)
public class FindExpertTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Before
	public void setUp() {
		TestSupport.signIn();
	}

	/** The activity the given one started last, created from that intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// With no started intent, getNextStartedActivity returns null and the test fails on
		// getComponent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the list's rows, lays them out and returns the row at position as shown. */
	static View row(ListView list, int position) {
		// The list may fill only after loading, so the wait is on the adapter's count.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// Without a measure and layout pass the ListView has no child views. A fixed 480 by 3000
		// size lays out the rows, and getChildAt counts from the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 3000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row at position as a user does. */
	static void tapRow(ListView list, int position) {
		// Passing the laid-out child, its position and the adapter's id reaches the item listener
		// as a real tap would.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	private static String name(ListView list, int position) {
		// The department lists hold KeshiDeseaseBean items; this reads the name of the one at
		// position.
		return ((KeshiDeseaseBean) list.getItemAtPosition(position)).getName();
	}

	static String text(Activity activity, int id) {
		// The id passed must belong to a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void byHospitalReachesTheExpertPage() {
		ExpertQueryActivity query = Robolectric.setupActivity(ExpertQueryActivity.class);
		query.findViewById(R.id.rlHospital).performClick();
		HospitalListActivity hospitals = next(query, HospitalListActivity.class);
		assertEquals("合作医院", text(hospitals, R.id.tv_dtitlebar_name));
		WebView web = (WebView) hospitals.findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("a=cooperation_hospital"));
		// what the page's link runs: window.hospital_list.get_hospital_info("1")
		((HospitalListActivity.JsInterface) shadowOf(web).getJavascriptInterface("hospital_list"))
				.get_hospital_info("1");
		// HospitalActivity is started only after a request, so the test waits for a started intent
		// before taking it.
		TestSupport.waitFor(() -> shadowOf(hospitals).peekNextStartedActivity() != null);

		HospitalActivity hospital = next(hospitals, HospitalActivity.class);
		TestSupport.waitFor(() -> text(hospital, R.id.hospital_name).equals("市第一人民医院"));
		assertEquals("010-65550101", text(hospital, R.id.hospital_phone));
		for (int id : new int[] {R.id.hospital_icon1, R.id.hospital_icon2, R.id.hospital_icon3}) {
			assertEquals(View.VISIBLE, hospital.findViewById(id).getVisibility());
		}
		// The call row starts ACTION_CALL with the phone number as a tel: URI.
		hospital.onClick(hospital.findViewById(R.id.hospital_rlay_call));
		Intent call = shadowOf(hospital).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65550101", call.getDataString());

		hospital.onClick(hospital.findViewById(R.id.hospital_rlay_addr));
		HospitalMapActivity map = next(hospital, HospitalMapActivity.class);
		assertEquals("医院地图", text(map, R.id.tv_dtitlebar_name));
		// The map's text lists the name, the address, an empty line and a label.
		assertEquals("市第一人民医院\n市东城区健康路1号\n\n地图", text(map, R.id.map));
		map.onClick(map.findViewById(R.id.iv_dtitlebar_back));
		assertTrue(map.isFinishing());

		hospital.onClick(hospital.findViewById(R.id.hospital_rlay_expert));
		KeshiListActivity departs = next(hospital, KeshiListActivity.class);
		ListView departList = (ListView) departs.findViewById(android.R.id.list);
		tapRow(departList, 1); // 消化内科

		ExpertsListActivity experts = next(departs, ExpertsListActivity.class);
		// The result count is shown in the header text; the single expert is tapped at position 0
		// of the refreshable view.
		TestSupport.waitFor(() -> text(experts, R.id.tvNum).equals("共找到1位专家"));
		tapRow(((PullToRefreshListView) experts.findViewById(R.id.listview))
				.getRefreshableView(), 0);

		DoctorAppointActivity expert = next(experts, DoctorAppointActivity.class);
		TestSupport.waitFor(() -> text(expert, R.id.tvDoctorName).equals("李秀英"));
		assertEquals("市第一人民医院", text(expert, R.id.tvHospital));
		assertEquals("消化内科", text(expert, R.id.tvKeshi));
	}

	@Test
	public void byDepartmentAndDiseaseListsExpertsOfEveryHospital() {
		ExpertQueryActivity query = Robolectric.setupActivity(ExpertQueryActivity.class);
		query.findViewById(R.id.rlDesease).performClick();
		KeshiSelectActivity select = next(query, KeshiSelectActivity.class);
		// Both fragments' lists use android.R.id.list, so each one is looked up inside its own
		// container.
		ListView first = (ListView) select.findViewById(R.id.frSelect1).findViewById(android.R.id.list);
		ListView second = (ListView) select.findViewById(R.id.frSelect2).findViewById(android.R.id.list);
		// the first group (内科) is chosen at once and its departments fill the second list
		TestSupport.waitFor(() -> second.getAdapter().getCount() == 2);
		// Tapping another group replaces the second list, and going back to the first group
		// restores its departments.
		tapRow(first, 1);
		assertEquals("骨科", name(second, 0));
		tapRow(first, 0);
		assertEquals("心血管内科", name(second, 0));
		tapRow(second, 0);

		DeseaseListActivity diseases = next(select, DeseaseListActivity.class);
		assertEquals("心血管内科疾病", text(diseases, R.id.tv_dtitlebar_name));
		ListView illnesses = (ListView) diseases.findViewById(android.R.id.list);
		assertEquals(3, illnesses.getAdapter().getCount());
		tapRow(illnesses, 0); // 高血压

		ExpertsListActivity experts = next(diseases, ExpertsListActivity.class);
		// The disease search covers every hospital: two experts come back from two hospitals, in
		// the order checked.
		TestSupport.waitFor(() -> text(experts, R.id.tvNum).equals("共找到2位专家"));
		ListView rows = ((PullToRefreshListView) experts.findViewById(R.id.listview)).getRefreshableView();
		assertEquals("市第一人民医院", ((ExpertBean) rows.getItemAtPosition(0)).getHospital());
		assertEquals("市中心医院", ((ExpertBean) rows.getItemAtPosition(1)).getHospital());
	}
}
