package device.info;

/**
 * Stand-in for the device-info record of the maker's analytics SDK (athena; not served), as
 * app.session.SoftCacheEntry holds it.
 */
public class DeviceInfo {
    public static class Info {
    }
}
