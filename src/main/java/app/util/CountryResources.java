/*
 * Loads per-country national-day and special-Monday resources into static parallel arrays, then
 * picks a background color and drawable for a country code and date. loadCountryData must run
 * before lookupDayResources, because the lookup reads the arrays with no null checks.
 * getCountryCode prefers the countryCode value that loadCountryData stores, then the network
 * country, then the SIM country.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.analytics2.AnalyticsReporter;
import app.common.SystemPropertyUtils;
import app.resources3.DrawableIds;
import app.resources3.MiscRes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 国家相关资源加载
 */

public class CountryResources {
  public static String[] countryNames; //国家名称
  /**
   * Matched case-insensitively against the date given to lookupDayResources, such as the "MM.dd"
   * string from getCurrentDate.
   */
  public static String[] countryNationalDays; // 每个国家对应的国庆日，和countryNames一一对应
  public static int[] countryNationalDayDrawables; //每个国家对应的背景图片，和countryNames一一对应
  public static int[] countryNationalDayColors; //每个国家对应的背景颜色，和countryNames一一对应

  public static String[] mondayDays; //特别的周一 日期
  public static int[] mondayDayDrawables; //每个特定的周一 对应的背景图片

  /**
   * Set by loadCountryData; while non-empty, getCountryCode returns it without querying telephony.
   */
  public static String countryCode;

  /**
   * Copies each entry's resource id out of a typed-array resource, using 0 for entries that have
   * none. The TypedArray is recycled only after all ids are read.
   */
  public static int[] obtainResourceIds(Context context, int resId) {
    TypedArray ta = context.getResources().obtainTypedArray(resId);
    int[] colors = new int[ta.length()];
    for (int i = 0; i < colors.length; i++) {
      colors[i] = ta.getResourceId(i, 0);
    }
    ta.recycle();
    return colors;
  }

  /**
   * Tries the cached code, then the network ISO, then the SIM ISO, and returns "" rather than null
   * when all are empty.
   */
  public static String getCountryCode(Context context) {
    TelephonyManager telephonyManager = null;
    String country = countryCode;
    //获取当前的手机国家名
    if (TextUtils.isEmpty(countryCode)) {
      telephonyManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      country = telephonyManager.getNetworkCountryIso();//获取网络国家名
      Log.d("SeekBarStyleUtils", "NetworkCountryIso " + country);
    }
    if (TextUtils.isEmpty(country)) {
      // Reuses the manager fetched for the network lookup, so the service is obtained at most
      // once.
      if (telephonyManager == null) {
        telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
      }
      country = telephonyManager.getSimCountryIso();//获取sim国家名
      Log.d("SeekBarStyleUtils", "SimCountryIso " + country);
    }
    if (TextUtils.isEmpty(country)) {
      country = "";
    }
    return country;
  }

  /**
   * English locale keeps the digits ASCII; for example, March 5 gives "03.05".
   */
  public static String getCurrentDate() {
    Date date = new Date(System.currentTimeMillis());      //获得系统时间.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd", Locale.ENGLISH);
    return dateFormat.format(date);                        //格式化时间
  }

  /**
   * @param country 当前国家
   * @param date    当前日期
   * @return 长度为2的数组：[0]为背景颜色，[1]为背景图片
   */
  public static int[] lookupDayResources(String country, String date) {
    // Both slots stay 0 unless a match fills them, so an empty date returns {0, 0}.
    int[] countryResources = new int[2];
    int index = -1;
    if (!TextUtils.isEmpty(country)) {
      // When no name matches, the loop ends with index equal to the length, which is reset to -1
      // below.
      for (index = 0; index < countryNames.length; index++) {
        if (countryNames[index].equalsIgnoreCase(country)) {
          break;
        }
      }
      if (index == countryNames.length) {
        index = -1;
      }
    }
    if (!TextUtils.isEmpty(date)) {
      // The national-day resources are used only when both the country and its national day match
      // the date.
      if (index != -1 && countryNationalDays[index].equalsIgnoreCase(date)) {
        countryResources[0] = countryNationalDayColors[index];
        countryResources[1] = countryNationalDayDrawables[index];
        AnalyticsReporter.reportBonusShow("country");
      } else {
        // Reuses index to search the Monday dates; the color slot stays 0 on this path.
        for (index = 0; index < mondayDays.length; index++) {
          if (mondayDays[index].equalsIgnoreCase(date)) {
            AnalyticsReporter.reportBonusShow("month");
            break;
          }
        }
        if (index == mondayDays.length) {
          index = -1;
        }
        // Falls back to the default thumb drawable. For example, an unknown country with a date
        // not in mondayDays gives {0, bottom_seekbar_thumb_bg}.
        countryResources[1] = index != -1 ? mondayDayDrawables[index] : DrawableIds.bottom_seekbar_thumb_bg;
      }
    }

    return countryResources;
  }

  /**
   * The national-day day, drawable and color arrays are indexed by countryNames positions, so each
   * must be at least as long as countryNames.
   */
  public static void loadCountryData(Context context) {
    countryNames = context.getResources().getStringArray(MiscRes.country_name);
    countryNationalDays = context.getResources().getStringArray(MiscRes.country_national_day);
    countryNationalDayDrawables = obtainResourceIds(context, MiscRes.country_national_day_drawable);
    countryNationalDayColors = obtainResourceIds(context, MiscRes.country_national_day_color);

    mondayDays = context.getResources().getStringArray(MiscRes.monday_day);
    mondayDayDrawables = obtainResourceIds(context, MiscRes.monday_day_drawable);

    // Overwrites any earlier cached code each time data is loaded.
    countryCode = SystemPropertyUtils.get("persist.sys.oobe_country");
  }
}
