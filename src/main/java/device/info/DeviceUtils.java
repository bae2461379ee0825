/*
 * Reads device and network identifiers from Android system services, secure settings and system
 * properties, each through a static method. Hardware and subscriber identifiers pass through
 * IdEncoder.encode before being returned, and most string getters return "" on failure, though
 * getProcessName can return null and getInstallerPackage can pass on a null from PackageManager.
 * Two results are cached in static fields, androidId and osVersion; an empty cached value counts
 * as absent, so those lookups repeat on the next call. Several lookups go through reflection, so a
 * missing method surfaces as an exception that is caught like any other failure.
 */
package device.info;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import app.ads.DeviceIds;
import app.remote.CellTower;
import athena.AthenaHelper;
import core.ContextHolder;
import util.AppInfo;
import util.IdEncoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceUtils {
    /**
     * Cache for the encoded Android ID; it is null until the first successful read, and
     * getAndroidId treats null and "" alike as not yet cached.
     */
    public static String androidId;
    /**
     * Cache for getOsVersion; starting at "" makes the first call perform the property lookup.
     */
    public static String osVersion = "";

    public static String getAndroidId() {
        // Once an encoded ID is stored, later calls skip the settings read entirely.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        } else {
            try {
                // This local shadows the static field, which is why the assignment below must
                // qualify it as DeviceUtils.androidId.
                String androidId = Settings.Secure.getString(ContextHolder.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(androidId)) {
                    // Trimming can turn a whitespace-only value into "", which is stored as "" and
                    // so re-read on the next call instead of encoded.
                    androidId = androidId.trim();
                    DeviceUtils.androidId = TextUtils.isEmpty(androidId) ? "" : IdEncoder.encode(androidId);
                    return DeviceUtils.androidId;
                }
            }catch (Exception e1){
                // A failed settings read returns "" without touching the cache, so the next call
                // tries again.
                return "";
            }

            return "";
        }
    }

    public static String getImei(int slotId) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) ContextHolder.getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> mTySensorClazz = tm.getClass();
            // getImei(int) is looked up by name at run time; if it is absent,
            // NoSuchMethodException lands in the catch and the method returns "".
            Method getImei = mTySensorClazz.getMethod("getImei", int.class);
            imei = (String) getImei.invoke(tm, slotId);
            if (TextUtils.isEmpty(imei)) {
                // getImei 结果为空时，改用 getDeviceId
                Method getDeviceId = tm.getClass().getMethod("getDeviceId", new Class[]{int.class});
                imei = (String) getDeviceId.invoke(tm, slotId);
            }

            // TextUtils.isEmpty treats null like "", so a null from either reflective call ends in
            // the "" return below.
            if (!TextUtils.isEmpty(imei)) {
                return IdEncoder.encode(imei);
            }

            return "";
        } catch (Exception e) {
            // Any reflective failure, including a permission error wrapped by invoke, is printed
            // and ends in ""; callers cannot tell a missing IMEI from a failed lookup.
            e.printStackTrace();
        }

        return "";
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    public static List<CellTower> getCellTowers(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperator();
        String _mcc;
        String _mnc;

        // The operator string splits into a three-digit MCC and the rest as MNC, e.g. "46001"
        // gives "460" and "01"; these are used only for cells whose own identity reports no MCC or
        // MNC.
        if (!TextUtils.isEmpty(networkOperator)) {
            _mcc = networkOperator.substring(0, 3);
            _mnc = networkOperator.substring(3);
        } else {
            _mcc = "";
            _mnc = "";
        }

        List<CellInfo> cellInfoList = tm.getAllCellInfo();
        // The initial capacity matches the cap of 10 towers enforced in the loop.
        List<CellTower> fingerprints = new ArrayList<>(10);
        // baseStation is not reset per cell, so a cell that produces no tower leaves the previous
        // one in place; the contains() check below then finds that same object already in the list
        // and skips it.
        CellTower baseStation = null;

        if (cellInfoList != null) {
            for (CellInfo cell : cellInfoList) {
                if (cell instanceof CellInfoGsm) {
                    CellInfoGsm cellInfoGsm = (CellInfoGsm) cell;
                    CellIdentityGsm identityGsm = cellInfoGsm.getCellIdentity();
                    int level = cellInfoGsm.getCellSignalStrength().getAsuLevel();

                    // A cell is kept only with a positive cell ID and area code and an ASU level
                    // other than 99.
                    if (identityGsm.getCid() > 0 && identityGsm.getLac() > 0 && level != 99) {

                        // Integer.MAX_VALUE is the platform's unavailable marker; in that case the
                        // MCC and MNC parsed from the operator string are used instead, and these
                        // are "" when that string was empty.
                        if (identityGsm.getMcc() != Integer.MAX_VALUE && identityGsm.getMnc() != Integer.MAX_VALUE) {
                            baseStation = new CellTower(
                                    AthenaHelper.zeroPad(identityGsm.getMcc()),
                                    AthenaHelper.zeroPad(identityGsm.getMnc()),
                                    identityGsm.getCid(),
                                    identityGsm.getLac(),
                                    level,
                                    cell.isRegistered());
                        } else {
                            baseStation = new CellTower(_mcc, _mnc, identityGsm.getCid(), identityGsm.getLac(), level, cell.isRegistered());
                        }
                    }
                } else if (cell instanceof CellInfoWcdma) {
                    CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cell;
                    CellIdentityWcdma identityWcdma = cellInfoWcdma.getCellIdentity();
                    int level = cellInfoWcdma.getCellSignalStrength().getAsuLevel();

                    // WCDMA cells go through the same filters and MCC/MNC fallback as the GSM
                    // branch.
                    if (identityWcdma.getCid() > 0 && identityWcdma.getLac() > 0 && level != 99) {

                        if (identityWcdma.getMcc() != Integer.MAX_VALUE && identityWcdma.getMnc() != Integer.MAX_VALUE) {
                            baseStation = new CellTower(
                                    AthenaHelper.zeroPad(identityWcdma.getMcc()),
                                    AthenaHelper.zeroPad(identityWcdma.getMnc()),
                                    identityWcdma.getCid(),
                                    identityWcdma.getLac(),
                                    level,
                                    cell.isRegistered());
                        } else {
                            baseStation = new CellTower(_mcc, _mnc, identityWcdma.getCid(), identityWcdma.getLac(), level, cell.isRegistered());
                        }
                    }
                } else if (cell instanceof CellInfoLte) {
                    CellInfoLte cellInfoLte = (CellInfoLte) cell;
                    CellIdentityLte identityLte = cellInfoLte.getCellIdentity();
                    int level = cellInfoLte.getCellSignalStrength().getAsuLevel();

                    // For LTE the cell ID comes from getCi and the area code from getTac, filtered
                    // and padded as in the GSM branch.
                    if (identityLte.getCi() > 0 && identityLte.getTac() > 0 && level != 99) {

                        if (identityLte.getMcc() != Integer.MAX_VALUE && identityLte.getMnc() != Integer.MAX_VALUE) {
                            baseStation = new CellTower(
                                    AthenaHelper.zeroPad(identityLte.getMcc()),
                                    AthenaHelper.zeroPad(identityLte.getMnc()),
                                    identityLte.getCi(),
                                    identityLte.getTac(),
                                    level,
                                    cell.isRegistered());
                        } else {
                            baseStation = new CellTower(_mcc, _mnc, identityLte.getCi(), identityLte.getTac(), level, cell.isRegistered());
                        }
                    }
                }

                // Duplicates are detected with List.contains, which relies on CellTower's equals;
                // once 10 distinct towers are collected, the remaining cells are not examined.
                if (baseStation != null && !fingerprints.contains(baseStation)) {
                    fingerprints.add(baseStation);
                    // 最多收集 10 个基站
                    if (fingerprints.size() == 10) {
                        break;
                    }
                }
            }
        }

        // 按信号强度从强到弱排序
        Collections.sort(fingerprints, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                // Subtracting obj1 from obj2 gives descending order: levels 12, 30 and 5 come out
                // as 30, 12, 5, and equal levels keep their scan order because Collections.sort is
                // stable.
                return ((CellTower) obj2).asuLevel - ((CellTower) obj1).asuLevel;
            }
        });

        return fingerprints;
    }

    public static String getInstallerPackage() {
        String installer = "";
        try {
            Context context = ContextHolder.getContext();
            String packageName = AppInfo.getPackageName();
            // PackageManager returns null when no installer is recorded, so this method can return
            // null as well as "" when the lookup throws.
            installer = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception e) {
        }
        return installer;
    }

    public static String getSubscriberId(int slotId) {
        String subscriberId = "";
        try {
            TelephonyManager tm = (TelephonyManager) ContextHolder.getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> mTySensorClazz = tm.getClass();
            // The same reflective pattern as getImei, without a second fallback method; the
            // encoded value or "" is returned.
            Method getSubscriberId = mTySensorClazz.getMethod("getSubscriberId", int.class);
            subscriberId = (String) getSubscriberId.invoke(tm, slotId);

            if (!TextUtils.isEmpty(subscriberId)) {
                return IdEncoder.encode(subscriberId);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getProcessName(final Context context) {
        // Three sources are tried in order, each accepted only if it yields a non-empty name:
        // Application.getProcessName on API 28 and later, ActivityThread.currentProcessName
        // through reflection, then a scan of running processes for this pid; null means all three
        // failed.
        if (Build.VERSION.SDK_INT >= 28) {
            final String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        try {
            //通过反射ActivityThread获取当前进程名
            Class activityThreadClazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            final Method methodGetProcessName = activityThreadClazz.getDeclaredMethod("currentProcessName");
            methodGetProcessName.setAccessible(true);
            final String result = (String) methodGetProcessName.invoke(null);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (final Throwable t) {
            t.printStackTrace();
        }

        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (final ActivityManager.RunningAppProcessInfo process : processes) {
                    // Matching on pid selects this process's own entry among the running processes
                    // the system reports.
                    if (process.pid == android.os.Process.myPid()) {
                        return process.processName;
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getMccCode() {
        // The SIM operator string starts with a three-digit MCC, e.g. "46001" gives "460"; strings
        // shorter than three characters yield "".
        String simMccMnc = DeviceIds.getSimOperator();
        if (!TextUtils.isEmpty(simMccMnc) && simMccMnc.length() >= 3) {
            String mcc = simMccMnc.substring(0, 3);
            return mcc;
        }
        return "";
    }

    public static String getMncCode() {
        String simMccMnc = DeviceIds.getSimOperator();
        if (!TextUtils.isEmpty(simMccMnc) && simMccMnc.length() >= 3) {
            // Returns everything after the first three characters: "46001" gives "01", and a
            // string of exactly three characters gives "".
            String mnc = simMccMnc.substring(3);
            return mnc;
        }
        return "";
    }

    public static String getOsVersion() {
        // The properties are read only while the cache is empty; if both return the "" default
        // passed in, the cache stays empty and the next call reads them again.
        if (TextUtils.isEmpty(osVersion)) {
            Method method;
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                method = clazz.getMethod("get",
                        String.class, String.class);
                // get osVersion
                osVersion = (String) (method.invoke(null, "ro.tranos.version",
                        ""));
                // The second property is consulted only when the first one came back empty.
                if (TextUtils.isEmpty(osVersion)) {
                    osVersion = (String) (method.invoke(null, "ro.os_product.version",
                            ""));
                }
            } catch (Exception e) {
            }
        }
        return osVersion;
    }

    public static String getSerialNumber() {
        String serial = "";

        // From API 26 Build.getSerial is used and any exception it throws, such as a missing
        // permission, is swallowed, leaving serial as "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serial = Build.getSerial();
            } catch (Exception e) {
                //ignored
            }
        } else {
            serial = Build.SERIAL;
        }

        try {
            // "unknown" is treated like an empty value, so either case falls back to the
            // ro.serialno system property read through the single-argument get.
            if (TextUtils.isEmpty(serial) || "unknown".equals(serial)) {
                // 读取系统属性，只作为上面为空时的后备数据
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                // The receiver argument c is ignored because get is a static method.
                serial = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception ignored) {
        }

        // The result is encoded only when non-empty and is never cached, so every call repeats the
        // lookups.
        return TextUtils.isEmpty(serial) ? "" : IdEncoder.encode(serial);
    }
}
