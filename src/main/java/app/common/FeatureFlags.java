package app.common;

import com.blankj.utilcode.util.Utils;

import device.DeviceFeatures;

/**
 * Both flags are static and unsynchronized, and they start false in every new process.
 */
public class FeatureFlags {

    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    /** Set while a rename of the playing item is under way. */
    public static boolean enabled = false;

    public static void setFlagOne(boolean flag) {
        flagOne = flag;
    }

    public static boolean getFlagTwo() {
        return flagTwo;
    }

    public static boolean getFlagOne() {
        return flagOne;
    }

    public static void setFlagTwo(boolean flag) {
        flagTwo = flag;
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isFoldableDevice() {
        return DeviceFeatures.isFoldable(Utils.getApp());
    }

    /** Skin pictures are centre-cropped on foldables, whose frames differ from the pictures' shape. */
    public static boolean isCropEnabled() {
        return isFoldableDevice();
    }

}
