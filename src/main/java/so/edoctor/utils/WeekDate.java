/*
 * Tracks which week is being browsed, using a Calendar whose weeks start on Monday. tempWeek
 * starts at the current week number, and nextWeek and preWeek move it and the calendar together.
 * canPast and canNext limit browsing to the current week and up to two weeks ahead. getDate and
 * getWeekRange format the browsed week.
 */
package so.edoctor.utils;

import com.lanbelia.android.utils.LogUtil;

import java.util.Calendar;

public class WeekDate {

	private Calendar calendar;
	//第几周
	private int weekOfYear;
	//周几
	private int dayOfWeek;
	//记录周数
	private int tempWeek;
	 
	public WeekDate(){
		init();
	}
	
	private void init(){
		calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// weekOfYear and dayOfWeek are fixed when the object is built and never change afterwards.
		weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// tempWeek minus weekOfYear is the offset of the browsed week from the current one.
		tempWeek = weekOfYear;
		LogUtil.e("WeekData", "weekOfYear:"+weekOfYear);
	}
	
	/**
	 * Year and month of the calendar's current day in the browsed week.
	 */
	public String getDate(){
		return TimeUtils.getDate(calendar.getTime(), "yyyy年MM月");
	}
	
	public String getWeekRange(){
		// Setting the day keeps the calendar in its week (weeks start on Monday), also where the week
		// spans two years.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		String start = TimeUtils.getDate(calendar.getTime(), "dd");
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		String end = TimeUtils.getDate(calendar.getTime(), "dd");
		// For example a Monday on the 28th and a Sunday on the 3rd give "28-03日".
		return start+"-"+end+"日";
	}
	
	
	public void nextWeek(){
		tempWeek++;
		// The calendar stays on the same weekday, so getWeekRange still finds the Monday and
		// Sunday of the new week.
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
	}
	
	public void preWeek(){
		tempWeek--;
		calendar.add(Calendar.WEEK_OF_YEAR, -1);
	}
	
	public boolean canPast(){
		// True only after moving forward, so browsing never goes back before the current week.
		return tempWeek > weekOfYear;
	}
	
	public boolean canNext(){
		// With weekOfYear 10, tempWeek 10 and 11 give true and 12 gives false, so the view goes at
		// most two weeks ahead.
		return tempWeek < weekOfYear+2;
	}
	
	public boolean isCurrentWeek(){
		return tempWeek == weekOfYear;
	}
	
	public int getDayOfWeek() {
		return dayOfWeek;
	}
}
