/*
 * Formats millisecond durations as clock strings and second-based timestamps as dates, in the
 * default locale and the device time zone. formatDuration handles only the first second itself and
 * hands everything else to formatClock. formatRelativeDate compares whole calendar days and picks
 * a localized today or yesterday string, an English date, or a locale-built date with or without
 * the year.
 */
package com.transsion.playercommon.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.DateFormat;

import app.res.StringIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("SimpleDateFormat")
public class TimeFormatUtils {


    /**
     * <=1s === 00:01
     * >1s === 01:02:03
     *
     * @param duration
     * @return
     */
    public static String formatDuration(long duration) {
        //0-1 s,not allowed to display "00:00", display "00:01";
        return (duration <= 1000 && duration > 0) ? String.format(Locale.getDefault(), "%02d:%02d", 0L, 1L)
                : formatClock(duration);
    }


    /**
     * 01:02:03
     *
     * @param duration Milliseconds
     * @return
     */
    public static String formatClock(long duration) {
        // Integer division drops the leftover milliseconds, so 59999 ms becomes 59 s and prints
        // "00:59"; a negative duration lands in the first branch.
        long second = duration / 1000;

        if (second <= 0)
            return String.format(Locale.getDefault(), "%02d:%02d", 0L, 0L);//<1s show "00:00"

        if (second < 60)//1s-60s
            return String.format(Locale.getDefault(), "%02d:%02d", 0L, second);

        // Once an hour is reached the hour field is added: 3725000 ms is 3725 s, which gives 1
        // hour, 125 % ... 2 minutes and 5 seconds, so "01:02:05". Hours are not capped, so 100
        // hours prints three digits.
        if (second < 60 * 60)//60s-60min
            return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60);

        // > 60 * 60  h>0
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }


    public static String formatRelativeDate(Context context, long timestamp) throws ParseException {
        SimpleDateFormat fTime;
        SimpleDateFormat dateFormat;

        Date dayDate;
        Date curDate;

        // Milliseconds in one day, used to turn the gap between two midnights into a day count.
        long  enumerator = 86400000;
        // The timestamp is in seconds; the long multiply turns it into milliseconds.
        long dateTime = 1000 *timestamp;

        // Formatting to day precision and parsing back cuts both instants to local midnight, so
        // 23:59 yesterday and 00:01 today come out one day apart.
        fTime = new SimpleDateFormat("MMM d, yyyy");
        Date curTime = new Date(System.currentTimeMillis());
        String curTmime = fTime.format(curTime);
        curDate = fTime.parse(curTmime);


        Date pastTime = new Date(dateTime);
        String pastTmime = fTime.format(pastTime);
        dayDate = fTime.parse(pastTmime);

        // Rounding instead of truncating still counts a 23- or 25-hour day around a clock change
        // as one day. A timestamp in the future gives a negative count and falls to the date
        // branch.
        long res = Math.round((curDate.getTime() - dayDate.getTime()) / (double) enumerator);
        if (res == 0) {
            return context.getResources().getString(StringIds.today);
        }else if(res == 1){
            return context.getResources().getString(StringIds.yesterday);
        }else {
            Locale locale = Locale.getDefault();
            String localeLanguage = locale.getLanguage();
            String language = Locale.ENGLISH.getLanguage();
            // English locales always get the "MMM d, yyyy" pattern, with the year included even
            // inside the current year.
            boolean sEng = Objects.equals(localeLanguage, language);

            // getYear gives the local year minus 1900 for both dates, so comparing the two is a
            // plain same-year test.
            if (pastTime.getYear() == curTime.getYear()) {
                if (sEng) {
                    dateFormat = new SimpleDateFormat("MMM d, yyyy");
                    // DateFormat.format accepts a Number and reads it as epoch milliseconds.
                    return dateFormat.format(dateTime);
                } else {
                    // Other languages get only the month name and day when the year matches, with
                    // the ordering taken from the locale.
                    return DateFormat.getInstanceForSkeleton("MMMMd", locale).format(pastTime);
                }
            }
            if (sEng) {
                dateFormat = new SimpleDateFormat("MMM d, yyyy");
                return dateFormat.format(dateTime);
            } else {
                return DateFormat.getDateInstance(DateFormat.LONG).format(pastTime);
            }
        }
    }


    /**
     * 2023-05-12
     *
     * @param timestamp second
     * @return 2023-05-12
     */
    public static String formatDay(long timestamp) {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd");
        // The seconds value is scaled to milliseconds and formatted in the device time zone, so
        // the same timestamp can give different days in different zones.
        return simpleDateFormat.format(timestamp * 1000);
    }


}
