/*
 * Drives DoctorAppointActivity, the expert page reached from the expert lists, against the test
 * backend with a signed-in user, and tests the PointDoctorView week view on its own. The booking
 * tests first open the page on the next week with openOnNextWeek. They then tap a schedule cell
 * with open to get the booking dialog, book with book, and read the reply with say. ShadowDialog's
 * latest dialog is what links these steps. Other tests cover the page's links to the introduction,
 * the banners and other experts, and the reload after a failed first load. The last test covers
 * the week view's limits on moving between weeks and on tapping past days.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.bean.ExpertBean;
import so.edoctor.bean.PointBean;
import so.edoctor.bean.YuyueBean;
import so.edoctor.view.PointDoctorView;

/** Job 9: the expert page, its week schedule and booking; the week view's rules. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAppointActivityTest {

	/**
	 * Monday of the week after this one: with() moves to this week's Monday, then one week is
	 * added. On a Wednesday, for example, it goes back two days and then forward seven.
	 */
	private static final LocalDate NEXT_MONDAY = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1);

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Before
	public void setUp() {
		TestSupport.signIn();
	}

	/** The expert's page as the bookings and follows lists open it, on the next week. */
	static DoctorAppointActivity openOnNextWeek(String expertId) {
		// The expert id travels in the "id" extra; a non-empty doctor name shows that the first
		// load has filled the page before the week is moved.
		DoctorAppointActivity page = Robolectric.buildActivity(DoctorAppointActivity.class,
				new Intent().putExtra("id", expertId)).setup().get();
		TestSupport.waitFor(() -> !page.isPost && FindExpertTest.text(page, R.id.tvDoctorName).length() > 0);
		// One tap moves from the current week to the next, and the wait covers that week's reload.
		page.findViewById(R.id.btnNext).performClick();
		TestSupport.waitFor(() -> !page.isPost);
		return page;
	}

	/** Taps a schedule cell and waits for the booking dialog to fill from reserve_info. */
	private static Dialog open(DoctorAppointActivity page, int cell) {
		page.findViewById(cell).performClick();
		// The booking dialog is the latest one right after the tap, but its fields fill only once
		// reserve_info answers, hence the wait on the name.
		Dialog booking = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> ((TextView) booking.findViewById(R.id.yyd_name)).getText().length() > 0);
		return booking;
	}

	/** Books from the dialog; returns the dialog that gives the answer. */
	private static Dialog book(DoctorAppointActivity page, Dialog booking) {
		booking.findViewById(R.id.yyd_yy).performClick();
		// The booking dialog closes on the tap. The reply is recognised as a newer latest dialog
		// once the request has finished.
		assertFalse(booking.isShowing());
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != booking && !page.isPost);
		return ShadowDialog.getLatestDialog();
	}

	private static String say(Dialog point) {
		assertTrue(point.isShowing());
		return ((TextView) point.findViewById(R.id.pd_tv)).getText().toString();
	}

	@Test
	public void freeSlotIsBookedAndWaitsInMyBookings() {
		DoctorAppointActivity page = openOnNextWeek("1");
		assertEquals("王建国", FindExpertTest.text(page, R.id.tvDoctorName));
		// On the page the next week is the last one reachable: previous shows and next hides.
		assertEquals(View.VISIBLE, page.findViewById(R.id.btnPrevious).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btnNext).getVisibility());
		assertEquals("有号", FindExpertTest.text(page, R.id.tvMonAm));
		assertEquals("无", FindExpertTest.text(page, R.id.tvMonPm));

		Dialog booking = open(page, R.id.tvMonAm);
		// The time line holds the date in LocalDate's yyyy-MM-dd form, then the weekday and the
		// half day.
		assertEquals(NEXT_MONDAY + " 星期一 上午", ((TextView) booking.findViewById(R.id.yyd_time)).getText().toString());
		assertEquals("心血管内科", ((TextView) booking.findViewById(R.id.yyd_keshi)).getText().toString());
		assertEquals("100", ((TextView) booking.findViewById(R.id.yyd_price)).getText().toString());
		Dialog answer = book(page, booking);
		assertEquals("预约成功，请等待确认", say(answer));
		answer.findViewById(R.id.pd_ok).performClick();

		// Confirming the reply opens MyYuYueActivity. Other bookings may be listed too, so every
		// row is scanned for this expert on that date.
		MyYuYueActivity bookings = FindExpertTest.next(page, MyYuYueActivity.class);
		ListView list = (ListView) bookings.findViewById(R.id.yy_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0 && !bookings.isPost);
		boolean found = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			YuyueBean row = (YuyueBean) list.getAdapter().getItem(i);
			found |= row.getExpertsname().equals("王建国") && row.getReservetime().equals(NEXT_MONDAY.toString());
		}
		assertTrue(found);
	}

	@Test
	public void takenAndFullSlotsSaySo() {
		// 陈明 takes one patient a half day: Saturday afternoon
		DoctorAppointActivity page = openOnNextWeek("5");
		assertEquals("有号", FindExpertTest.text(page, R.id.tvSatPm));
		Dialog answer = book(page, open(page, R.id.tvSatPm));
		assertEquals("预约成功，请等待确认", say(answer));
		answer.cancel();
		// the page still offers the half day: the server's refusal is shown
		assertEquals("您已预约该时段", say(book(page, open(page, R.id.tvSatPm))));
		ShadowDialog.getLatestDialog().findViewById(R.id.pd_ok).performClick();
		// Confirming the refusal starts no other activity.
		assertNull(shadowOf(page).getNextStartedActivity());

		// Moving back and forward reloads the week. The full half day then reads as full, and a
		// tap shows the full message in place of a booking dialog.
		page.findViewById(R.id.btnPrevious).performClick();
		TestSupport.waitFor(() -> !page.isPost);
		page.findViewById(R.id.btnNext).performClick();
		TestSupport.waitFor(() -> !page.isPost);
		assertEquals("约下周", FindExpertTest.text(page, R.id.tvSatPm));
		page.findViewById(R.id.tvSatPm).performClick();
		assertEquals("已约满，请改天再约", say(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void pageOpensIntroductionBannersAndOtherExperts() {
		DoctorAppointActivity page = openOnNextWeek("1");
		// Each link starts an activity, which next builds from the started intent.
		page.onClick(page.findViewById(R.id.rlExpertIntroduction));
		ExpertIntroductionActivity intro = FindExpertTest.next(page, ExpertIntroductionActivity.class);
		assertEquals("专家介绍", FindExpertTest.text(intro, R.id.tv_dtitlebar_name));
		// The introduction page loads a URL ending with the expert's id.
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("a=experts_introduce&id=1"));

		page.onClick(page.findViewById(R.id.llFlag));
		GiftActivity banners = FindExpertTest.next(page, GiftActivity.class);
		assertEquals("送锦旗", FindExpertTest.text(banners, R.id.tv_dtitlebar_name));
		GridView grid = (GridView) banners.findViewById(R.id.gridView);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);

		page.findViewById(R.id.llPointOther).performClick();
		// The other-experts link finishes the expert page as it starts the list, which finds one
		// expert.
		assertTrue(page.isFinishing());
		ExpertsListActivity others = FindExpertTest.next(page, ExpertsListActivity.class);
		TestSupport.waitFor(() -> FindExpertTest.text(others, R.id.tvNum).equals("共找到1位专家"));
		ListView rows = ((PullToRefreshListView) others.findViewById(R.id.listview)).getRefreshableView();
		assertEquals("王建国", ((ExpertBean) rows.getItemAtPosition(0)).getNickname());
	}

	@Test
	public void weekSwitchAfterAFailedLoadAsksForThatWeek() {
		ActivityController<DoctorAppointActivity> open = Robolectric.buildActivity(DoctorAppointActivity.class,
				new Intent().putExtra("id", "1"));
		// The page is set up while the backend is down, so its first load fails and the name stays
		// empty; the next-week tap afterwards must still load and fill the expert.
		TestSupport.whileBackendDown(() -> {
			open.setup();
			TestSupport.waitFor(() -> !open.get().isPost);
		});
		DoctorAppointActivity page = open.get();
		assertEquals("", FindExpertTest.text(page, R.id.tvDoctorName));
		page.findViewById(R.id.btnNext).performClick();
		TestSupport.waitFor(() -> !page.isPost && FindExpertTest.text(page, R.id.tvDoctorName).length() > 0);
	}

	@Test
	public void weekViewShowsThisAndTwoMoreWeeksAndSkipsPastDays() {
		// The view is built alone with no attributes; the listeners record each week move and the
		// weekday of each tapped cell.
		PointDoctorView view = new PointDoctorView(RuntimeEnvironment.getApplication(), null);
		List<String> moves = new ArrayList<>();
		List<Integer> days = new ArrayList<>();
		view.setOnBtnClickListener(new PointDoctorView.OnBtnClickListener() {
			@Override
			public void onPreClick() {
				moves.add("pre");
			}

			@Override
			public void onNextClick() {
				moves.add("next");
			}
		});
		view.setOnItemClickListener((day, period, state, point) -> days.add(day));
		// Seven days with places in the morning and full afternoons; a full cell reads as the
		// next-week text.
		List<PointBean> week = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			PointBean point = new PointBean();
			point.setAmstatus(PointDoctorView.STATE_HAVE);
			point.setPmstatus(PointDoctorView.STATE_FULL);
			week.add(point);
		}
		view.setData(week);
		assertEquals("有号", ((TextView) view.findViewById(R.id.tvWednAm)).getText().toString());
		assertEquals("约下周", ((TextView) view.findViewById(R.id.tvWednPm)).getText().toString());

		int[] cells = {R.id.tvMonAm, R.id.tvTuesAm, R.id.tvWednAm, R.id.tvThurAm, R.id.tvFriAm, R.id.tvSatAm, R.id.tvSunAm};
		int[] weekdays = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
				Calendar.SATURDAY, Calendar.SUNDAY};
		// Calendar numbers Sunday as 1 through Saturday as 7, so adding 5 and taking the remainder
		// by 7 maps Monday 2 to 0 and Sunday 1 to 6. Wednesday, 4, gives 9 % 7 = 2.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7; // 0 Monday .. 6 Sunday
		// fromToday holds today and the later weekdays, and all holds the whole week, both as
		// Calendar constants in cell order.
		List<Integer> fromToday = new ArrayList<>(), all = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			all.add(weekdays[i]);
			if (i >= today) {
				fromToday.add(weekdays[i]);
			}
		}

		// On the current week, previous only shows a toast and never reaches the listener.
		view.findViewById(R.id.btnPrevious).performClick();
		assertEquals("已是当前周", ShadowToast.getTextOfLatestToast());
		for (int cell : cells) {
			view.findViewById(cell).performClick();
		}
		assertEquals(fromToday, days); // the days gone by this week take no taps

		String thisWeek = ((TextView) view.findViewById(R.id.tvTime)).getText().toString();
		view.findViewById(R.id.btnNext).performClick();
		// Moving forward changes the week label. On a later week no day has passed, so all seven
		// cells report.
		assertTrue(!thisWeek.equals(((TextView) view.findViewById(R.id.tvTime)).getText().toString()));
		days.clear();
		for (int cell : cells) {
			view.findViewById(cell).performClick();
		}
		assertEquals(all, days);
		// Of these two next taps, the first reaches the last allowed week and the second only
		// shows a toast. Of the three previous taps, two go back to the current week and the third
		// is refused, so four moves are recorded.
		view.findViewById(R.id.btnNext).performClick();
		view.findViewById(R.id.btnNext).performClick();
		assertEquals("只能查看后两周", ShadowToast.getTextOfLatestToast());
		view.findViewById(R.id.btnPrevious).performClick();
		view.findViewById(R.id.btnPrevious).performClick();
		view.findViewById(R.id.btnPrevious).performClick();
		assertEquals(List.of("next", "next", "pre", "pre"), moves);
		days.clear();
		for (int cell : cells) {
			view.findViewById(cell).performClick();
		}
		// Back on the current week, the past days again take no taps.
		assertEquals(fromToday, days);
	}
}
