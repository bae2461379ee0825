package app.session;

import device.info.DeviceInfo;

import java.lang.ref.SoftReference;

/**
 * 软引用缓存项: key 与 SoftReference 的对应
 */
public class SoftCacheEntry {
    //缓存key
    public String key;
    //缓存值
    public SoftReference<DeviceInfo.Info> cachedRef;
}
