/*
 * Splits millisecond durations into day, hour and minute parts, formats timestamps with
 * SimpleDateFormat patterns in the default time zone, and builds a Chinese relative-time label.
 * formatRelativeTime picks its wording from the gap to now, using toMinutesPart, formatHourMinute,
 * toDays and formatMonthDayTime. A new formatter is created on every call.
 */
package cn.galvator.lib.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 時間工具
 */
@SuppressWarnings("ALL")
public class TimeUtils {

    /* 以下将时间格式化为日时分等 */
    public static long toDays(long c) {
        // Whole days; for example, 90000000 ms (25 hours) gives 1.
        return c / (1000 * 60 * 60 * 24L);
    }

    public static long toHoursPart(long c) {
        // Hours left after whole days; for example, 90000000 ms gives 1.
        return (c % (1000 * 60 * 60 * 24L)) / (1000 * 60 * 60L);
    }

    public static long toMinutesPart(long c) {
        // Minutes left after whole hours; for example, 5400000 ms (90 minutes) gives 30.
        return (c % (1000 * 60 * 60L)) / (1000 * 60L);
    }

    public static String formatMonthDayTime(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        return simpleDateFormat.format(date);
    }

    public static String formatHourMinute(long ts) {
        Date date = new Date(ts);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }


    /**
     * 当前的时间
     */
    public static String nowDateTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化相对时间
     */
    public static String formatRelativeTime(long time) {
        // Default label, kept for a time in the future or a gap under one minute.
        String relateschange = "刚刚";
        long ts = System.currentTimeMillis();
        long differ = ts - time;
        if (differ > 0) {
            if (differ >= 1 * 60 * 1000) {
                if (differ < 60 * 60 * 1000) {
                    // A gap from one minute to under an hour shows whole minutes; for example,
                    // 150000 ms gives 2.
                    relateschange = toMinutesPart(differ) + "分钟前";
                } else if (differ < 24 * 60 * 60 * 1000) {
                    // 需要详细划分出属于哪一天
                    try {
                        // For gaps of 1 to 24 hours, the two-digit hours of now and of time are
                        // compared. An earlier hour means the same day, so the label names the
                        // part of the day; otherwise time is treated as yesterday. For example,
                        // now 15:10 and time 08:20 gives the early-morning label before 9 plus
                        // 08:20, while now 07:00 and time 22:00 gives the yesterday label.
                        int today_time = Integer.valueOf(formatHourMinute(ts).substring(0, 2));
                        String formatHourMinute = formatHourMinute(time);
                        int timeStart = Integer.valueOf(formatHourMinute.substring(0, 2));
                        if (today_time > timeStart) {
                            if (timeStart <= 0) {
                                relateschange = "半夜" + formatHourMinute;
                            } else if (timeStart < 6) {
                                relateschange = "凌晨" + formatHourMinute;
                            } else if (timeStart < 9) {
                                relateschange = "早上" + formatHourMinute;
                            } else if (timeStart < 12) {
                                relateschange = "上午" + formatHourMinute;
                            } else if (timeStart == 12) {
                                relateschange = "中午" + formatHourMinute;
                            } else if (timeStart < 18) {
                                relateschange = "下午" + formatHourMinute;
                            } else {
                                relateschange = "晚上" + formatHourMinute;
                            }
                        } else {
                            relateschange = "昨天" + formatHourMinute;
                        }
                    } catch (Exception e) {
                        relateschange = toHoursPart(time) + "小时前";
                    }
                } else {
                    // Beyond 24 hours, 1 day shows the yesterday label, 2 days the day-before
                    // label, and more days show month, day and time. Days are counted as elapsed
                    // 24-hour periods, not calendar days.
                    long days = toDays(differ);
                    if (days <= 1) {
                        relateschange = "昨天" + formatHourMinute(time);
                    } else if (days <= 2) {
                        relateschange = "前天" + formatHourMinute(time);
                    } else {
                        relateschange = formatMonthDayTime(time);
                    }
                }
            }
        }
        return relateschange;

    }

    /**
     * 秒
     */
    public static int currentSeconds() {
        // Seconds since the epoch, truncated and then cast to int.
        return (int) (System.currentTimeMillis() / 1000);
    }
}
