package com.transsion.playercommon.data;

import android.content.Context;

import androidx.annotation.Keep;

import com.transsion.playercommon.utils.UpdateUtils;

import java.io.Serializable;

/**
 * Update control from the update-config server: the newest version in the store, its text and
 * size, and how often the update prompt may show (popCycle 0 once a day on request, 1 at each
 * start; popTimes prompts per cycle). Saved in VideoPrefs as a serialised object.
 */
@Keep
public class CloudVersionControl implements Serializable {
    private static final long serialVersionUID = 1L;

    public long versionCode;
    public String versionName;
    public String versionDes;
    public String fileSize;
    public int popCycle;
    public int popTimes;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesAll() {
        return versionDes;
    }

    public int getPopCycle() {
        return popCycle;
    }

    /**
     * True when the store holds a higher version code than the installed one.
     */
    public boolean hasNewVersionCode(Context context) {
        return versionCode > UpdateUtils.getVersionCode(context);
    }
}
