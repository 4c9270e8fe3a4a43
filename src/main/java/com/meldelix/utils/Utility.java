/*
 * Static helpers with no shared state: message previews, tolerant number parsing, age and date
 * labels from Unix timestamps, list view sizing, cache directory lookup, and small string and
 * counter checks. The methods named timestamp2Date… read a value under 11 characters as seconds
 * and a longer one as milliseconds. timestamp2DateForUserinfo falls back to timestamp2Date2 for
 * old times. getFormatTime formats through timeLongToString and parses today's midnight back with
 * timeStringToLong, so those two must keep the same pattern.
 */
package com.meldelix.utils;

import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meldelix.base.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

    /**
     * Previews a message without showing all of it. The two known greetings map to fixed previews.
     * A text under 4 characters gives only "[4个字]", and one under 6 gives its first three
     * characters plus "...[6个字]". Any longer text shows three middle characters plus its real
     * length. A null text throws at length().
     */
    public static String maskText(String text) {
        int length = text.length();

        if (text.equals("你好，在吗？")) {
            return "你好，…[10个字]";
        } else if (text.equals("你好，看了你的资料，觉得你蛮适合的")) {
            return "…的资料…[17个字]";
        } else {
            if (length < 4) {

                return "[" + 4 + "个字]";

            } else if (length < 6) {

                return text.substring(0, 3) + "...[" + 6 + "个字]";

            } else {
                // Example: a 10-character text has startPoint 5, so the characters at indexes 4 to
                // 6 are shown, followed by "[10个字]".
                int startPoint = (int) Math.floor((length / 2));

                return "..."
                        + text.substring(startPoint - 1, startPoint + 2)
                        + "..." + "[" + length + "个字]";
            }
        }
    }

    /**
     * Delegates with a default of 0, so null or unparsable input gives 0.
     */
    public static int parseInt(String numStr) {
        return parseInt(numStr, 0);
    }

    /**
     * Returns defaultNum for null, for non-numeric text such as "12a", for surrounding spaces, and
     * for values beyond int range such as "3000000000", since Integer.parseInt throws on all of
     * these.
     */
    public static int parseInt(String numStr, int defaultNum) {

        if (numStr == null)
            return defaultNum;

        try {
            return Integer.parseInt(numStr);
        } catch (Exception e) {
            return defaultNum;
        }
    }

    public static long parseLong(String numStr) {
        return parseLong(numStr, 0);
    }

    /**
     * Same rule as the int version, using Long.parseLong; the empty catch falls through to the
     * final return.
     */
    public static long parseLong(String numStr, long defaultNum) {

        if (numStr == null)
            return defaultNum;

        try {
            return Long.parseLong(numStr);
        } catch (Exception e) {

        }
        return defaultNum;
    }

    /**
     * Expects seconds since the epoch and returns a coarse age label capped at 15 days. Null gives
     * "一段时间", but non-numeric text throws NumberFormatException from Long.parseLong.
     */
    public static String calculateDate(String datetime) {

        if (datetime == null)
            return "一段时间";

        long seconds = System.currentTimeMillis() / 1000
                - Long.parseLong(datetime);

        if (seconds > 15 * 24 * 3600) {
            return "15天";
        }

        // Long division makes days a whole number, and the remainders below strip off full days
        // and then full hours. Example: 5400 seconds gives days 0 and hours 1.5, and Math.round
        // turns that into "2小时". 150 seconds gives minutes 2.5, rounded to "3分钟".
        double days = (seconds / (24 * 3600));
        double hourRemainder = seconds - (Math.floor(days) * 3600 * 24);

        double hours = hourRemainder / 3600;

        double minuteRemainder = hourRemainder - Math.floor(hours) * 3600;

        double minutes = minuteRemainder / 60;
        double last = minuteRemainder - Math.floor(minutes) * 60;

        if (Math.floor(days) > 0) {

            return (int) Math.round(days) > 15 ? "15天" : (int) Math.round(days)
                    + "天";

        } else if (Math.floor(hours) > 0) {

            return (int) Math.round(hours) + "小时";

        } else if (Math.floor(minutes) > 0) {
            return (int) Math.round(minutes) + "分钟";
        } else if (last >= 0) {
            return "1分钟";
        } else {
            return "";
        }

    }

    //计算listview高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its preferred height
            // without being limited by the list's size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The list must already have layout params; if they are null, the next line throws.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }




    /**
     * A 10-digit value is therefore taken as seconds and a 13-digit one as milliseconds, and delta
     * is always in seconds.
     */
    public static String timestamp2DateForLastvisit(String timestamp) {
        long delta;
        try {
            if (timestamp.length() < 11) {
                delta = System.currentTimeMillis() / 1000 - Long.parseLong(timestamp);
            } else {
                delta = System.currentTimeMillis() / 1000 - Long.parseLong(timestamp) / 1000;
            }
        } catch (Exception e) {
            // For null or non-numeric input, delta is zero, or -1 if a second boundary passes
            // between the two reads; both cases end as "1分钟".
            delta = System.currentTimeMillis() / 1000 - System.currentTimeMillis() / 1000;
        }
        // aa is whole days. 0 or 1 day reads "1天", 2 days reads "2天", and 9 days reads "9天".
        long aa = delta / 60 / 60 / 24;
        long st;
        // Under an hour the label is whole minutes, with 0 minutes shown as 1.
        if (delta < 60 * 60) {
            st = delta / 60;
            return st == 0 ? "1分钟" : st + "分钟";
        } else if (aa <= 1) {
            return "1天";
        } else if (aa <= 2) {
            return "2天";
        } else {
            return aa + "天";
        }
    }

    public static String timestamp2DateForH6activity(String timestamp) {
        long delta;
        try {
            if (timestamp.length() < 11) {
                delta = System.currentTimeMillis() / 1000 - Long.parseLong(timestamp);
            } else {
                delta = System.currentTimeMillis() / 1000 - Long.parseLong(timestamp) / 1000;
            }
        } catch (Exception e) {
            // Unparsable input gives a delta of zero or -1, which reads "在线".
            delta = System.currentTimeMillis() / 1000 - System.currentTimeMillis() / 1000;
        }
        // aa is the truncated square root of whole days: under 4 days it is at most 1, and 4 to 8
        // days give 2. Ages from 5 minutes up to just under 4 days read "刚刚", and anything older
        // reads "2天前".
        long aa = (long) (Math.sqrt(delta / 60 / 60 / 24));
        if (delta < 60 * 5) {
            return "在线";
        } else if (aa <= 1) {
            return "刚刚";
        } else {
            return "2天前";
        }
    }

    //查看用户详情
    public static String timestamp2DateForUserinfo(String timestamp) {
        // Ages under an hour are shown in minutes and under a day in hours. Ages of 1 to 7 whole
        // days read as "N天前". Older ones become a yyyy-MM-dd date, which re-reads the same string
        // by the same seconds-or-milliseconds rule.
        long delta;
        try {
            if (timestamp.length() < 11) {
                delta = System.currentTimeMillis() / 1000 - Long.parseLong(timestamp);
            } else {
                delta = System.currentTimeMillis() / 1000 - Long.parseLong(timestamp) / 1000;
            }
        } catch (Exception e) {
            delta = System.currentTimeMillis() / 1000 - System.currentTimeMillis() / 1000;
        }
        long aa = delta / 60 / 60 / 24;
        long st;
        if (delta < 60 * 60) {
            st = delta / 60;
            return st == 0 ? "1分钟前" : st + "分钟前";
        } else if (aa < 1 && delta > 60 * 60) {
            // Hours are truncated, so 5400 seconds reads "1小时前" and 7200 reads "2小时前".
            return delta / 3600 + "小时前";
        } else if (aa >= 1 && aa <= 7) {
            return aa + "天前";
        } else {
            return timestamp2Date2(timestamp);
        }
    }

    /**
     * Formats as month-day and hour:minute; unparsable input shows the current time instead of
     * failing.
     */
    public static String timestamp2Date(String timestamp) {
        long time;
        try {
            if (timestamp.length() < 11) {
                time = Long.parseLong(timestamp) * 1000l;
            } else {
                time = Long.parseLong(timestamp);
            }
        } catch (Exception e) {
            time = System.currentTimeMillis();
        }

        String date = DateFormat.format("MM-dd kk:mm", time).toString();
        return date;
    }

    public static String timestamp2Date2(String timestamp) {
        long time;
        try {
            if (timestamp.length() < 11) {
                time = Long.parseLong(timestamp) * 1000l;
            } else {
                time = Long.parseLong(timestamp);
            }
        } catch (Exception e) {
            time = System.currentTimeMillis();
        }

        String date = DateFormat.format("yyyy-MM-dd", time).toString();
        return date;
    }

    /**
     * Takes milliseconds directly, unlike the string helpers, which also accept seconds.
     */
    public static String timestamp(long timestamp) {
        String date = DateFormat.format("yyyy-MM-dd kk:mm:ss", timestamp).toString();
        return date;
    }

    public static String timesMoth(long timestamp) {
        String date = DateFormat.format("MM", timestamp).toString() + "月";
        return date;
    }

    //取缓存目录路径
    public static String getPath(String name) {

        // First choice is a folder named after the package on mounted external storage, if it
        // exists or can be made. Otherwise the app cache directory is used. name is then appended
        // as a subfolder.
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + BaseApplication.getAppContext().getPackageName()
                    + File.separator;
            // 如果外部储存可用
            boolean b = true;
            if (!isFolderExists(path)) {
                // 如果文件夹不存在
                b = false;
            }

            if (!b) {
                // 如果文件夹创建不成功,使用内部存储
                path = BaseApplication.getAppContext().getCacheDir()
                        .getAbsolutePath() + File.separator;
            }
        } else {
            // 使用内部存储
            path = BaseApplication.getAppContext().getCacheDir()
                    .getAbsolutePath() + File.separator;
        }
        // 有缓存目录啦
        path += name + File.separator;
        // The result is not checked, so the returned path may not exist yet.
        isFolderExists(path);

        return path;
    }

    /**
     * True if the path already exists or mkdir creates it; mkdir makes only the last level, so it
     * fails when a parent is missing.
     */
    private static boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdir()) {
                // 目录创建成功
                return true;
            } else {
                // 目录不存在
                return false;
            }
        }
        return true;
    }

    public static String makeUrlKey(String url) {

        // Example: once the prefix is removed, "img/a:b.png" becomes "img.a.b.png"; a null url
        // throws.
        return url.replace("http://www.app.example/", "").replace(":", ".").replace("/", ".");
    }

    //非null、去空格后非空且不为"0"时返回true
    public static boolean isNull(String str) {
        if (str == null) {
            return false;
        } else if ("".equals(str.replace(" ", "")) || "0".equals(str.replace(" ", "")) || "".equals(str.replace(" ", ""))) {
            return false;
        }
        return true;
    }


    /**
     * Adjusts a count when a field changes between empty and non-empty, where "0", "00" and, for
     * the old value, "" count as empty. Example with a = 5: old "0" to new "3" gives 6, old "2" to
     * new "00" gives 4, and old "2" to new "7" stays 5.
     */
    public static int isAddOrReduce(String oldContent, String newContent, int a) {
        int aa = a;
        if ("0".equals(oldContent) || "".equals(oldContent) || "00".equals(oldContent)) {
            if (!"0".equals(newContent) && !"00".equals(newContent)) {
                aa = a + 1;
            }
        } else {
            if ("0".equals(newContent) || "00".equals(newContent)) {
                aa = a - 1;
            }
        }
        return aa;
    }

    public static String getRandomColor() {

        String[] colors = new String[]{"#E1C4EA", "#7F89A1", "#8A9C95", "#D2E2E1",
                "#989B92", "#A3D764", "#AAD7DC", "#BCA4A0", "#CBB7C4", "#BCB7C9",
                "#ECEAC2"};

        // Math.random is below 1, so index runs from 0 to colors.length - 1, here 0 to 10.
        int index = (int) (Math.random() * (colors.length));

        return colors[index];
    }

    /**
     * Takes seconds since the epoch. A time after today's local midnight reads "今天", and one
     * within the 24 hours before that reads "昨天". An earlier time in the current year reads
     * "MM月dd日", and any other reads "yyyy年MM月dd日". Null or non-numeric input throws
     * NumberFormatException.
     */
    public static String getFormatTime(String msgTime) {

        Long getTime = 0L;
        getTime = Long.parseLong(msgTime);


        String timeStr = timeLongToString(getTime * 1000);
        String month_day = timeStr.substring(0, timeStr.indexOf(" "));
        String nowtimeStr = timeLongToString(System.currentTimeMillis());
        Long msgYear = Long.parseLong(timeStr.substring(0, timeStr.indexOf("年")));
        Long nowYear = Long.parseLong(nowtimeStr.substring(0, nowtimeStr.indexOf("年")));

        // Swapping everything from the space onward for zeros turns the current time into today's
        // 00:00:00, and yesterday's start is 24 hours before it.
        String todayStr = nowtimeStr.replace(nowtimeStr.substring(nowtimeStr.indexOf(" ")), " 00时00分00秒");
        Long todaytime = timeStringToLong(todayStr);
        Long yesterdaytime = todaytime - 24 * 60 * 60 * 1000;

        if (getTime * 1000 > todaytime) {
            return "今天";
        } else if (getTime * 1000 < todaytime && getTime * 1000 > yesterdaytime) {
            return "昨天";
        } else if (nowYear.equals(msgYear)) {
            String month = timeStr.substring(timeStr.indexOf("年") + 1, timeStr.indexOf(" "));
            return month;
        } else {
            return month_day;
        }
    }

    /**
     * 将毫秒数转换成对日期String
     *
     * @param time
     * @return
     */
    public static String timeLongToString(long time) {
        Date date = new Date(time);
        // Uses the default locale and time zone, so day boundaries follow the device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        String nowTime = sdf.format(date);
        return nowTime;
    }

    /**
     * 将时间date字符串 转成以毫秒为单位
     *
     * @param time
     * @return
     */
    public static Long timeStringToLong(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        // Stays null when parsing fails, after the stack trace is printed, so callers must not
        // unbox it blindly.
        Long iDate = null;
        try {
            iDate = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iDate;
    }

}
