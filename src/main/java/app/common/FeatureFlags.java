package app.common;

/**
 * Both flags are static and unsynchronized, and they start false in every new process.
 */
public class FeatureFlags {

    public static boolean flagOne = false;
    public static boolean flagTwo = false;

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

}
