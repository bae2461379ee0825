package access;

/**
 * Stand-in for the analytics SDK's access gate (athena; not served): whether the SDK may read
 * device values. Off until the host allows it.
 */
public final class AccessCheck {
    private static volatile boolean allowed;

    private AccessCheck() {
    }

    public static boolean isAllowed() {
        return allowed;
    }

    public static void setAllowed(boolean allowed) {
        AccessCheck.allowed = allowed;
    }
}
