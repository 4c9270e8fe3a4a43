/*
 * Static date helpers built on SimpleDateFormat and Calendar: parsing and formatting with the
 * pattern constants, reformatting strings between patterns, building range labels with weekday or
 * today text, stepping days and months, and mapping hours to three day periods. Formatters made
 * inside a method are created per call, while the SimpleDateFormat passed to getNextDay,
 * getWeekByTime and the six-argument appendTime comes from the caller. Failures are printed and
 * then give "", null or a default depending on the method.
 */
package com.meldelix.utilsapp;

import android.text.TextUtils;

import com.carson.quicker.utils.QStrings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so the order must start with Sunday.
     */
    public static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Indexes 0, 1 and 2 pair with the start hours 0, 12 and 18 used by convertTimeIntervalToHour
     * and convertHourToTimeInterval.
     */
    public static final String[] timeSlot = {"上午", "下午", "晚间"};
    /**
     * Empty text or pattern gives the current date, but a parse failure gives null, so callers
     * meet two different fallbacks.
     */
    public static Date convertStringToDate(String time, String dateFormat) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(dateFormat)) {
            return new Date();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * A null date or empty pattern gives "" instead of throwing.
     */
    public static String convertDateToString(Date date, String dateFormat) {
        if (date == null || TextUtils.isEmpty(dateFormat)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        String dateStr = simpleDateFormat.format(date);
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        return dateStr;
    }

    // 年.月.日时的转换
    public static String FORMAT_HOUR_DOT = "yyyy.MM.dd HH";

    // 年-月-日时的转换
    public static String FORMAT_HOUR_LINE = "yyyy-MM-dd HH";

    // 年.月.日的转换
    public static String FORMAT_DAY_DOT = "yyyy.MM.dd";

    // 年-月-日的转换
    public static String FORMAT_DAY_LINE = "yyyy-MM-dd";

    // 年.月.日 时.分的转换
    public static String FORMAT_MINUTE_DOT = "yyyy.MM.dd HH:mm";

    // 年-月-日 时:分的转换
    public static String FORMAT_MINUTE_LINE = "yyyy-MM-dd HH:mm";

    // 年-月的转换
    public static String FORMAT_MONTH_LINE = "yyyy-MM";

    // 年-月-日  时:分:秒的转换
    public static String FORMAT_SECONDS_LINE = "yyyy-MM-dd H:m:s";

    // 年.月.日  时:分:秒的转换
    public static String FORMAT_SECONDS_DOT = "yyyy.MM.dd H:m:s";

    // 中文日期格式
    public static String FORMAT_DAY_ZH = "yyyy年MM月dd日";

    public static String FORMAT_MONTH_ZH = "yyyy年MM月";

    /**
     * Reformats text from one pattern to another, such as yyyy-MM-dd text into yyyy.MM.dd; empty
     * arguments or a parse failure give "". SimpleDateFormat.parse reads from the start of the
     * text, so trailing text after the pattern is ignored.
     */
    public static String dateFormat(String date, String fromFormat, String toFormat) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(fromFormat) || TextUtils.isEmpty(toFormat))
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromFormat);
        String time = null;
        try {
            Date date2 = simpleDateFormat.parse(date);
            time = new SimpleDateFormat(toFormat).format(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (time == null) ? "" : time;
    }

    /**
     * Dash-separated days in, dot-separated days out.
     */
    public static String appendTime(String beginTime, String endTime) {
        return appendTime(beginTime, endTime, FORMAT_DAY_LINE, FORMAT_DAY_DOT);
    }

    public static String getDayTime(Date date) {
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat(FORMAT_DAY_LINE);
        return dateFormat.format(date);
    }

    /**
     * Removes every "00:00:00" substring and keeps any space before it, so a midnight timestamp
     * keeps a trailing space; blank input gives "".
     */
    public static String getDayTime(String time) {
        String values = "";
        if (QStrings.isNotBlank(time)) {
            //去掉其中的"00:00:00"
            values = time.replaceAll("00:00:00", "");
        }
        return values;
    }

    /**
     * Joins begin and end with a dash; when both format to the same text only begin is shown, a
     * missing begin shows end alone, and both empty give "".
     */
    public static String appendTime(String beginTime, String endTime, String fromFormat, String toFormat) {
        String time = "";
        if (!TextUtils.isEmpty(beginTime)) {
            time += dateFormat(beginTime, fromFormat, toFormat);
            if (!TextUtils.isEmpty(endTime)
                    && !dateFormat(beginTime, fromFormat, toFormat).equals(dateFormat(endTime, fromFormat, toFormat))) {
                time += "—" + dateFormat(endTime, fromFormat, toFormat);
            }
        } else {
            if (!TextUtils.isEmpty(endTime)) {
                time += dateFormat(endTime, fromFormat, toFormat);
            }
        }
        return time;
    }

    /**
     * @param beginTime
     * @param endTime
     * @param fromFormat
     * @param toFormat
     * @param todayTime
     * @param sdf
     * @return 周几返回结果 2018-01-26 周五  — 2018-06-19 周二
     */
    public static String appendTime(String beginTime, String endTime, String fromFormat, String toFormat, String todayTime, SimpleDateFormat sdf) {
        // Each side is labelled " 今天" when its formatted text equals todayTime, otherwise with a
        // weekday from getWeekByTime, so sdf must parse toFormat output. Unlike the four-argument
        // version, the end is added when the raw strings differ.
        String time = "";
        if (!TextUtils.isEmpty(beginTime)) {
            time += dateFormat(beginTime, fromFormat, toFormat);
            if (dateFormat(beginTime, fromFormat, toFormat).equals(todayTime)) {
                time += " 今天";
            } else {
                time += " " + getWeekByTime(dateFormat(beginTime, fromFormat, toFormat), sdf);
            }
            if (!TextUtils.isEmpty(endTime)
                    && !beginTime.equals(endTime)) {
                time += " — " + dateFormat(endTime, fromFormat, toFormat);
                if (dateFormat(endTime, fromFormat, toFormat).equals(todayTime)) {
                    time += " 今天";
                } else {
                    time += " " + getWeekByTime(dateFormat(endTime, fromFormat, toFormat), sdf);
                }
            }
        } else {
            if (!TextUtils.isEmpty(endTime)) {
                time += dateFormat(endTime, fromFormat, toFormat);
                if (dateFormat(endTime, fromFormat, toFormat).equals(todayTime)) {
                    time += " 今天";
                } else {
                    time += " " + getWeekByTime(dateFormat(endTime, fromFormat, toFormat), sdf);
                }
            }
        }
        return time;
    }


    /**
     * True only when date1 is strictly earlier; equal instants give false.
     */
    public static boolean isBefore(Date date1, Date date2) throws ParseException {
        if (date1.getTime() < date2.getTime()) {
            return true;
        }
        return false;
    }


    public static String getNextDay(String nowDay) {
        return getNextDay(nowDay, new SimpleDateFormat(FORMAT_DAY_DOT));
    }

    /**
     *
     * @param nowDay             2018.06.19
     * @param simpleDateFormat   输入与输出的格式
     */
    public static String getNextDay(String nowDay, SimpleDateFormat simpleDateFormat) {
        if (TextUtils.isEmpty(nowDay) || simpleDateFormat == null) {
            return "";
        }
        String nextDay = "";
        Calendar calc = Calendar.getInstance();
        Date date = new Date();
        try {
            calc.setTime(simpleDateFormat.parse(nowDay));
            // Calendar.add carries into month and year, so the last day of a month becomes the
            // first of the next.
            calc.add(Calendar.DAY_OF_MONTH, +1);// 加一天
            date = calc.getTime();
            nextDay = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns "" when parsing fails.
        return nextDay;
    }

    /**
     * Pads single digits to two characters, so 7 becomes "07" while 12 stays "12".
     */
    public static String formatValue(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    public static String getWeekByTime(String time, SimpleDateFormat sdf) {
        if (TextUtils.isEmpty(time) || sdf == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        try {
            date = sdf.parse(time);
            calendar.setTime(date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so i is 0 to 6; a Tuesday (3)
            // reads WEEKS[2].
            int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (i < 0) {
                i = 0;
            }
            String week = WEEKS[i];
            return week;
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text gives null here, while empty text or a null sdf gives "".
            return null;
        }

    }

    /**
     * Parses yyyy-MM text and rejoins year and month with edit, so "-" becomes "/" when edit is
     * "/"; empty input formats the current month, unparseable input gives "".
     */
    public static String conversionTimeFormat(String originalFormartTime, String edit) {
        return convertDateToString(convertStringToDate(originalFormartTime, FORMAT_MONTH_LINE), "yyyy" + edit + "MM");
    }

    /**
     * Any text other than the first two labels, the evening label included, maps to 18; a null
     * argument throws NullPointerException.
     */
    public static int convertTimeIntervalToHour(String timeInterval) {
        if (timeInterval.equals(timeSlot[0])) {
            return 0;
        } else if (timeInterval.equals(timeSlot[1])) {
            return 12;
        } else {
            return 18;
        }
    }

    /**
     * Hours up to 11 give the first label, 12 to 17 the second, 18 and above the third.
     */
    public static String convertHourToTimeInterval(int hour) {
        if (hour < 12) {
            return timeSlot[0];
        }
        else if (hour < 18) {
            return timeSlot[1];
        }
        else {
            return timeSlot[2];
        }
    }

    /**
     * When parsing fails the Calendar keeps the current time.
     */
    public static Calendar convertStringToCalendar(String time, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String convertCalendarToString(Calendar calendar, String dateFormat) {
        return new SimpleDateFormat(dateFormat).format(calendar.getTime());
    }

    public static String getFormatMonth(Calendar calendar) {
        // Calendar.MONTH starts at 0, hence the +1 before padding.
        return formatValue(calendar.get(Calendar.MONTH) + 1);
    }

    public static String getFormatDay(Calendar calendar) {
        return formatValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Uses the same 12 and 18 boundaries as convertHourToTimeInterval, on the current hour.
     */
    public static int getConvertHour() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12)
            return 0;
        else if (calendar.get(Calendar.HOUR_OF_DAY) < 18)
            return 12;
        else
            return 18;
    }

    /**
     *
     * @param fromDate  2018-03-20
     * @param toDate    2018-03-21
     * @param fromFormat yyyy-MM-dd
     */
    public static Long getTimeInterval(String fromDate, String toDate, String fromFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
        long days = 0;
        try {
            long from = sdf.parse(fromDate).getTime();
            long to = sdf.parse(toDate).getTime();
            // Integer division drops partial days; consecutive dates give 1, and the +1 below
            // counts both ends, giving 2.
            days = (to - from) / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure gives null instead of a count.
            return null;
        }
        return days + 1;
    }

    /**
     *
     * @param format yyyy-MM
     */
    public static String getTime(String format) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }

    /**
     *
     * @param delta
     * @return 得到相对当前月偏移delta个月的时间
     */
    public static String getFrontMonth(int delta) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_MONTH_LINE);
        String time = "";
        Date nowTime = new Date();
        Calendar calc = Calendar.getInstance();
        try {
            calc.setTime(nowTime);
            // delta may be negative, and the month shift carries into the year, so -1 in January
            // gives December of the previous year.
            calc.add(Calendar.MONTH, delta);
            Date startTime = calc.getTime();
            time = simpleDateFormat.format(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
