/*
 * Robolectric test of the bookings screen. A waiting booking is made through the backend's
 * reserve/user_reserve for expert 3, next Monday morning, and the screen is opened from
 * MyInfoActivity's booking entry. On the waiting tab, the row's record button must open
 * BlContentActivity with check=true, and its cancel button must drop the row and the server's
 * waiting entry. On the successful tab, the title background changes, and row R1's button opens
 * the doctor page for expert id 1.
 */
package so.edoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import so.edoctor.R;
import so.edoctor.TestSupport;
import so.edoctor.adapter.YuyueSuccessListAdapter;
import so.edoctor.adapter.YuyueWaitListAdapter;
import so.edoctor.bean.YuyueBean;
import so.edoctor.utils.BitmapUtil;

/** Job 17: my bookings, waiting and successful. */
@RunWith(RobolectricTestRunner.class)
public class MyYuYueActivityTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Before
	public void setUp() {
		TestSupport.signIn();
	}

	/**
	 * Index of the adapter row whose YuyueBean has this order id, or -1; every item is cast to
	 * YuyueBean, so it only suits the booking adapters.
	 */
	private static int find(ListAdapter rows, String orderid) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (((YuyueBean) rows.getItem(i)).getOrderid().equals(orderid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The booking date is next week's Monday: with(MONDAY) moves to this week's Monday and
	 * plusWeeks(1) goes on seven days, so it is never today or earlier, a day the backend rejects
	 * with error 413.
	 */
	@Test
	public void waitingBookingIsCancelledAndRowsOpenRecordOrDoctor() {
		// a waiting booking: 张伟, next Monday morning
		String orderid = GiftActivityTest.call("reserve", "user_reserve", "expertid=3&amstatus=1&reservetime="
				+ LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1)).getAsJsonObject("data").get("orderid").getAsString();
		MyInfoActivity me = Robolectric.setupActivity(MyInfoActivity.class);
		me.onClick(me.findViewById(R.id.info_yy));
		MyYuYueActivity bookings = FindExpertTest.next(me, MyYuYueActivity.class);
		ListView list = (ListView) bookings.findViewById(R.id.yy_list);
		// The wait needs both isPost false and the new order among the rows.
		TestSupport.waitFor(() -> !bookings.isPost && find(list.getAdapter(), orderid) >= 0);
		assertTrue(list.getAdapter() instanceof YuyueWaitListAdapter);
		View row = FindExpertTest.row(list, find(list.getAdapter(), orderid));
		row.findViewById(R.id.yy_check_bl).performClick();
		Intent record = shadowOf(bookings).getNextStartedActivity();
		assertEquals(BlContentActivity.class.getName(), record.getComponent().getClassName());
		assertTrue(record.getBooleanExtra("check", false));

		row.findViewById(R.id.yy_quxiao).performClick();
		// 取消预约成功 is the backend's reply to myreserve/cancel_reserve, which sets the booking's
		// status to "0".
		TestSupport.waitFor(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, find(list.getAdapter(), orderid));
		// my_reserve with param=1 lists only bookings with status "1", so a cancelled order no
		// longer appears in the reply text.
		assertFalse(GiftActivityTest.call("myreserve", "my_reserve", "param=1").toString().contains(orderid));

		bookings.onClick(bookings.findViewById(R.id.yy_success));
		TestSupport.waitFor(() -> !bookings.isPost && list.getAdapter().getCount() > 0);
		assertTrue(list.getAdapter() instanceof YuyueSuccessListAdapter);
		// Selecting the successful tab also swaps the title bar's background to yy_bg_s.
		assertTrue(BitmapUtil.isSame(bookings, bookings.findViewById(R.id.lay_yy_title).getBackground(), R.drawable.yy_bg_s));
		int done = find(list.getAdapter(), "R1");
		FindExpertTest.row(list, done).findViewById(R.id.yy_yifasong).performClick();
		Intent doctor = shadowOf(bookings).getNextStartedActivity();
		assertEquals(DoctorAppointActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("1", doctor.getStringExtra("id"));
	}
}
