/*
 * Converts between date-time strings, epoch millisecond values and Date objects with
 * SimpleDateFormat patterns in the device's default time zone. The string-to-string converters
 * print a parse error and return an empty string. The class also derives simple numbers: seconds
 * from an HHmmss string, a coarse day count that treats every month as 30 days, a month or day
 * offset from now, and a 0-based index for the device's whole-hour UTC offset. Each method builds
 * its own formatter on every call.
 */
package zalvotia.net.cn.aibrush.utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeUtil {

    private static final String TAG = "TimeUtil" ;

    /**
     * Keeps only the month and day of a yyyy-MM-dd string, written as MM/dd.
     */
    public static String timeInit(String time) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        try {
            result = sdf.format(new SimpleDateFormat("yyyy-MM-dd").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String timeFileName(String time) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        try {
            // The input must carry milliseconds after a colon to parse, even though only MM/dd is
            // output.
            result = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String timeyMd(String time) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            result = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Today's date as yyyyMMdd in the default time zone.
     */
    public static String getNowDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public static String getSdDate(String time) {
        String result = "";
        // Drops minutes and seconds, so every time within one hour gives the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        try {
            result = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getSdDateSecond(String time) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            result = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String timeAll(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String timeAll(int time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The int is widened and read as milliseconds since the epoch, so its range covers only
        // about 24.8 days.
        return sdf.format(time);
    }

    /**
     * Takes an epoch value as a digit string. Strings longer than 8 digits are padded with zeros
     * up to 13, so a 10-digit seconds value such as 1600000000 becomes 1600000000000 milliseconds;
     * longer strings are taken as they are. Non-numeric input is logged and yields an empty string.
     */
    public static String timeAll(String time) {
        String s = null;
        try {
            s = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Lengths of exactly 13, and of 8 or fewer, skip padding; for example "12345678" is
            // read as 12345678 ms.
            if (time.length() != 13 && time.length() > 8) {
                while (time.length() < 13) {
                    time += "0";
                }
            }
            // Long.valueOf throws on text that is not digits; the catch below leaves s as "".
            s = sdf.format(Long.valueOf(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }


    public static String timeAll(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }

    /**
     * timeY through timeMm each format one field of an epoch-millisecond value in the default
     * zone: MM is 01–12, HH is 00–23 and mm is minutes.
     */
    public static String timeY(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(time);
    }

    public static String timeM(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(time);
    }

    public static String timeD(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(time);
    }

    public static String timeH(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return sdf.format(time);
    }

    public static String timeMm(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        return sdf.format(time);
    }

    //按当前时间生成照片文件名
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public static String getFileTime(File file) {
        long lastModifiedTime = file.lastModified();
        // lastModified is in epoch milliseconds, and this long is boxed into the timeAll(Long)
        // overload.
        return timeAll(lastModifiedTime);
    }

    /**
     * Reads the first six characters as HHmmss; for example "013005" gives 1*3600 + 30*60 + 5 =
     * 5405. A shorter string or non-digits throw.
     */
    public static int getSdSecond(String sd) {

        int hour = Integer.valueOf(sd.substring(0, 2));
        int min = Integer.valueOf(sd.substring(2, 4));
        int second = Integer.valueOf(sd.substring(4, 6));
        return hour * 3600 + min * 60 + second;
    }

    public static boolean allCompareTo(String start, String end, int limitMinutes) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(start);
            d2 = sdf.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = d1.getTime() - d2.getTime();
        // Integer division truncates toward zero, so 90 seconds counts as 1 minute. With start at
        // 10:31 and end at 10:00, a limit of 30 gives true (31 > 30), while a limit of 31 gives
        // false.
        long minutes = diff / 1000 / 60;
        return minutes > limitMinutes;
    }

    public static boolean allCompareTo(long start, long end, int limitMinutes) {
        // Same test on epoch milliseconds; true only when start is more than limitMinutes whole
        // minutes after end.
        long minutes = (start - end) / 1000 / 60;
        return minutes > limitMinutes;
    }

    /**
     * Not a true day count: every month counts as 30 days and Calendar.MONTH is 0-based. For
     * example, year 2000, MONTH 1, day 15 gives 2000*360 + 30 + 15 = 720045. Differences across
     * month ends are therefore approximate.
     */
    public static int getDayInt() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        return (year * 12 * 30) + (month * 30) + (0) + (day);
    }

    /**
     * Days in a 1-based month of the given year; a negative year or a month above 12 returns 0.
     */
    private static int getMonthDay(int year, int month) {
        List<String> longMonth = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
        List<String> normalMonth = Arrays.asList("4", "6", "9", "11");
        if (!(year >= 0 && month >= 0 && month <= 12)) {
            return 0;
        }
        //大月
        if (longMonth.contains(String.valueOf(month))) {
            return 31;
        }
        //小月
        if (normalMonth.contains(String.valueOf(month))) {
            return 30;
        }
        // 平年二月
        if ((year % 4 != 0 || year % 100 == 0) && year % 400 != 0) {
            return 28;
        }
        // 润年2月
        return 29;
    }

    /**
     * The month (Calendar.MONTH, 0 for January) reduceM months before now.
     */
    public static int reduceMonth(int reduceM) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add keeps a 31st from rolling over into the month after a shorter one
        calendar.add(Calendar.MONTH, -reduceM);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * The day of the month reduceD days before now.
     */
    public static int reduceDay(int reduceD) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Lenient Calendar carries a day below 1 into the previous month. On the 3rd, reduceD 5
        // sets day -2, which is read as the 29th of a 31-day previous month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - reduceD);
        return calendar.get(Calendar.DATE);
    }

    public static int getTimeZone() {
        // getRawOffset excludes daylight saving. Dividing minutes by 60 drops half-hour parts, so
        // +5:30 gives 330 minutes, then 5 hours, then zone 17.
        int rawOffset = TimeZone.getDefault().getRawOffset() / (60 * 1000);
        int k = rawOffset / 60;
        return getZoneInt(k);
    }

    public static int getDayInt(int year, int month, int day) {
        // Same formula as the no-argument getDayInt, so the two only compare when month uses the
        // same 0-based numbering as Calendar.MONTH.
        return (year * 12 * 30) + (month * 30) + (0) + (day);
    }


    /**
     * Maps a whole-hour offset k from -12 to 14 to k + 12. +8 has no case of its own and falls to
     * the default of 20, which equals 8 + 12; any hour outside the range also gets 20.
     */
    private static int getZoneInt(int k) {
        int zone = 20;
        switch (k){
            case -12:
            zone = 0;
            break;
            case -11:
            zone = 1;
            break;
            case -10:
            zone = 2;
            break;
            case -9:
            zone = 3;
            break;
            case -8:
            zone = 4;
            break;
            case -7:
            zone = 5;
            break;
            case -6:
            zone = 6;
            break;
            case -5:
            zone = 7;
            break;
            case -4:
            zone = 8;
            break;
            case -3:
            zone = 9;
            break;
            case -2:
            zone = 10;
            break;
            case -1:
            zone = 11;
            break;
            case 0:
            zone = 12;
            break;
            case 1:
            zone = 13;
            break;
            case 2:
            zone = 14;
            break;
            case 3:
            zone = 15;
            break;
            case 4:
            zone = 16;
            break;
            case 5:
            zone = 17;
            break;
            case 6:
            zone = 18;
            break;
            case 7:
            zone = 19;
            break;
            case 9:
            zone = 21;
            break;
            case 10:
            zone = 22;
            break;
            case 11:
            zone = 23;
            break;
            case 12:
            zone = 24;
            break;
            case 13:
            zone = 25;
            break;
            case 14:
            zone = 26;
            break;
            default:
            break;
        }
        return zone;
    }
}
