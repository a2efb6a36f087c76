/*
 * Formats dates with SimpleDateFormat in Locale.CHINA and gives the current Unix time in seconds;
 * the instance methods build Calendar objects, and getWeekOfDay picks a day in today's
 * Monday-based week.
 */
package so.edoctor.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * A new formatter is made on each call, so no SimpleDateFormat state is shared between
     * callers.
     */
    public static String getDate(Date date, String formate) {
        return new SimpleDateFormat(formate, Locale.CHINA).format(date);
    }

    public static String parserDate(long time, String formate) {
        return getDate(new Date(time), formate);
    }
    public static String parserDate(long time) {
        return getDate(new Date(time), "MM-dd HH:mm");
    }
    public static String parserDate1(long time) {
        return getDate(new Date(time), "MM-dd HH:mm:ss");
    }

    /**
     * Milliseconds divided by 1000 with truncation, for example 1999 ms gives 1.
     */
    public static long getUnixTimestamp() {
        return new Date().getTime() / 1000;
    }

    private Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    private Calendar getCalendarInstance(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * week is a Calendar.DAY_OF_WEEK constant; with Monday as the first day, the day is taken from
     * the Monday-to-Sunday week holding today, and the time of day stays the current one.
     */
    public Date getWeekOfDay(int week) {
        Calendar calendar = getCalendarInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK,week);
        return calendar.getTime();
    }

}
