/*
 * Turns timestamps into the Chinese labels shown in lists and decides whether cached menu data is
 * stale. formatRelativeTime takes seconds since the epoch and formatDateSmart takes a Date. Both
 * compare against midnight in the default time zone and choose between a time, "昨天", a weekday and
 * a full date, but with different windows and output shapes. isExpired reads the last request time
 * and the update interval from DiscoverySettings.
 */
package com.ixvoro.android.discovery.util;

import com.ixvoro.android.discovery.config.DiscoverySettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


    // 列表时间显示规则 : 今天显示时间，昨天显示"昨天"，七天以内显示星期，更早显示具体日期
    public static String formatRelativeTime(long lastDate) {
        // Zero or negative input yields null rather than a label.
        if (lastDate <= 0) {
            return null;
        }
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String show_day = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat hourDateFormat = new SimpleDateFormat("HH:mm");
        // The input is in seconds; it is scaled to milliseconds here to match
        // System.currentTimeMillis.
        lastDate = lastDate * 1000;
        // This holds six days, so the weekday window reaches back to midnight six days before
        // today.
        long sevenday = 1000 * 60 * 60 * 24 * 6L;// 1000毫秒/秒*60秒/分钟*60分钟/小时*24小时/天*6天
        long oneday = 1000 * 60 * 60 * 24L;
        long thisTime = System.currentTimeMillis();
        long todayZero = getTodayStartMillis();
        long last = todayZero - sevenday;
        final long dayGap = thisTime - lastDate;

        // Subtracting both sides from the same thisTime makes this equal to "lastDate is after
        // today's midnight", which also catches future times. With now Wednesday 10:00: Wednesday
        // 08:00 shows "08:00", Tuesday 20:00 shows "昨天", Monday 15:00 shows "星期一", and the
        // previous Wednesday shows its full date.
        if (dayGap < thisTime - todayZero) {
            show_day = hourDateFormat.format(lastDate);
        } else if (dayGap < thisTime - last) {
            if (dayGap < thisTime - (todayZero - oneday)) {
                show_day = "昨天";
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastDate);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
                // weekDays directly.
                int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (index < 0) {
                    index = 0;
                }
                show_day = weekDays[index];
            }
        } else {
            show_day = dateFormat.format(lastDate);
        }
        return show_day;
    }

    /**
     * 当天的起始时间
     */
    public static long getTodayStartMillis() {
        // Midnight is taken in the device's default time zone.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    public static boolean isExpired(String menuCode) {

        // With no stored request time the default 0 makes the gap huge, so a menu never requested
        // counts as expired.
        long menuRequestTime = DiscoverySettings.getInstance().getMenuRequestTime(menuCode, 0L);
        // The gap is converted to seconds, so getMenuUpdateTime is compared as a number of
        // seconds.
        long deltaTime = (System.currentTimeMillis() - menuRequestTime) / 1000;

        if (deltaTime >= DiscoverySettings.getInstance().getMenuUpdateTime()) {
            return true;
        }
        return false;

    }

    public static boolean isTenMinutesPassed(long lastTime, long currentTime) {
        long deltaTime = currentTime - lastTime;
        // 10 * 60 is a count of seconds, so both arguments must be in seconds: lastTime 1000 and
        // currentTime 1600 give exactly 600 and return true.
        if (deltaTime >= 10 * 60) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 按今天、昨天、七天以内、更早格式化时间
     */
    public static String formatDateSmart(Date date) {
        if (date == null) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Date mNowDate = new Date();
        now.setTime(mNowDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 日期
        int month = calendar.get(Calendar.MONTH);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 获取周和时间
        String week = "";
        int weekDays = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDays < 0) {
            weekDays = 0;
        }
        String[] weekDay = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        week += weekDay[weekDays];

        // 获取时间
        String returnDate = "";
        String hourZero = "";
        String minuteZero = "";
        // Single-digit hours and minutes get a leading "0", so 9:05 renders as "09:05".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            hourZero = "0";
        } else {
            hourZero = "";
        }
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            minuteZero = "0";
        } else {
            minuteZero = "";
        }
        // 获取今天的起始时间
        Calendar todayFirstDay = Calendar.getInstance();
        todayFirstDay.set(Calendar.YEAR, now.get(Calendar.YEAR));
        todayFirstDay.set(Calendar.MONTH, now.get(Calendar.MONTH));
        todayFirstDay.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        todayFirstDay.set(Calendar.HOUR_OF_DAY, 0);
        todayFirstDay.set(Calendar.MINUTE, 0);
        todayFirstDay.set(Calendar.SECOND, 0);
        Calendar yesterdayEndDay = Calendar.getInstance();
        yesterdayEndDay.setTime(mNowDate);
        yesterdayEndDay.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayEndDay.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayEndDay.set(Calendar.MINUTE, 0);
        yesterdayEndDay.set(Calendar.SECOND, 0);

        Calendar lastweekEndDay = Calendar.getInstance();
        lastweekEndDay.setTime(mNowDate);
        lastweekEndDay.add(Calendar.DAY_OF_MONTH, -7);
        lastweekEndDay.set(Calendar.HOUR_OF_DAY, 0);
        lastweekEndDay.set(Calendar.MINUTE, 0);
        lastweekEndDay.set(Calendar.SECOND, 0);
        // Calendar.MONTH is zero-based, hence the +1: March is 2 and renders as "3月".
        int tomonth = month + 1;
        returnDate = tomonth + "月" + day + "日" + hourZero + hour + ":"
                + minuteZero + minute;

        // Boundaries use strict after and before, so an instant exactly on a boundary matches no
        // window and falls through to the month-day format. Future dates land in this first branch
        // and show only their time.
        if (calendar.after(todayFirstDay)) // 判断是否是在当前日期内
        {
            returnDate = hourZero + hour + ":" + minuteZero + minute;
        } else if (calendar.before(todayFirstDay)
                && (calendar.after(yesterdayEndDay))) {

            returnDate = "昨天 " + hourZero + hour + ":" + minuteZero
                    + minute;

        } else if (calendar.before(yesterdayEndDay)
                && calendar.after(lastweekEndDay)) {

            // This window reaches back to midnight seven days ago, one day more than in
            // formatRelativeTime, and the weekday is joined to the time with no space, as in
            // "星期一09:05".
            returnDate = week + "" + hourZero + hour + ":"
                    + minuteZero + minute;

        } else {

            returnDate = tomonth + "月" + day + "日" + hourZero
                    + hour + ":" + minuteZero + minute;
        }
        return returnDate;
    }

    /**
     * 格式化为月日
     */
    public static String formatMonthDay(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        // format receives a Long and treats it as milliseconds since the epoch, unlike
        // formatRelativeTime, which takes seconds.
        return formatter.format(time);
    }
}
