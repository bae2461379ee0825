/*
 * Builds and queries a singleton list of storage mount points. init reads each StorageVolume from
 * the system StorageManager and records its path, mount state, removability and USB status, the
 * last found by reflection into hidden platform classes. It then assigns an icon and a localized
 * name and sorts the list with internal volumes first. resolvePath and getMountPointPath match
 * file paths against this list by path prefix. isUsbVolume depends on the storageManager that init
 * sets, and the copy-on-write list lets readers iterate a stable snapshot while init rebuilds it.
 */
package app.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MountPointManager {
    @SuppressLint("StaticFieldLeak")
    public static final MountPointManager INSTANCE = new MountPointManager();
    /**
     * Starts as a display label and becomes "/storage" in init when getDefaultPath returns a
     * non-empty string.
     */
    public String rootPath = "Root Path";
    public StorageManager storageManager = null;
    public final CopyOnWriteArrayList<MountPoint> mountPoints = new CopyOnWriteArrayList<>();

    /**
     * Calls a no-argument method on the object and bypasses access checks; any lookup or
     * invocation failure is logged and null returned. The cast to T is erased, so a wrong type
     * only fails at the caller's assignment.
     */
    public static <T> T invokeDeclaredMethod(Object object, String methodName) {
        T result = null;
        try {
            // getDeclaredMethod only finds methods declared on the exact runtime class, not
            // inherited ones.
            Method method = object.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            result = (T) method.invoke(object);
        } catch (Exception e) {
            Log.e("MountPointManager", "getDeclaredMethod " + e.getMessage());
        }
        return result;
    }

    public static MountPointManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the first matching mount path prefix with that mount point's name. For example,
     * with "/storage/emulated/0" named "Internal storage", "/storage/emulated/0/DCIM" becomes
     * "Internal storage/DCIM", while "/storage/emulated/01" stays unchanged because the added
     * slashes force a whole-segment match.
     */
    public String resolvePath(String path) {
        if (mountPoints != null) {
            for (MountPoint mountPoint : mountPoints) {
                if ((path + "/").startsWith(mountPoint.path + "/")) {
                    // A path equal to the mount path, or the same path with one trailing slash
                    // such as "/storage/emulated/0/", maps to the bare name.
                    if (path.length() > mountPoint.path.length() + 1) {
                        path = mountPoint.name + "/" + path.substring(mountPoint.path.length() + 1);
                    } else {
                        path = mountPoint.name;
                    }
                    // The first match wins, so the sorted order decides the result when one mount
                    // path lies inside another.
                    break;
                }
            }
        }
        return path;
    }

    public CopyOnWriteArrayList<MountPoint> getMountPoints() {
        return mountPoints;
    }

    /**
     * Returns the path of the first mount point containing the given path, using the same
     * whole-segment prefix test as resolvePath, or "" when none matches.
     */
    public String getMountPointPath(String mountPointName) {
        for (MountPoint mMountPoint : mountPoints) {
            if ((mountPointName + "/").startsWith(mMountPoint.path + "/")) {
                Log.d("MountPointManager", "getRealMountPointPath = " + mMountPoint.path);
                return mMountPoint.path;
            }
        }
        Log.d("MountPointManager", "getRealMountPointPath = \"\" ");
        return "";
    }

    public String getRootPath() {
        return rootPath;
    }

    /**
     * An unmounted volume gets the internal storage icon whatever its type.
     */
    public int getIconRes(MountPoint mountPoint) {
        if (mountPoint.mounted) {
            if (!mountPoint.external) {
                return DrawableRes2.ic_internal_storage;
            } else if (mountPoint.otg) {
                return DrawableRes2.ic_otg;
            } else {
                return DrawableRes2.ic_sdcard_icon;
            }
        }
        return DrawableRes2.ic_internal_storage;
    }

    /**
     * Synchronized so that two concurrent calls cannot interleave clearing and refilling the
     * shared list.
     */
    public synchronized void init(Context context) {
        storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String defaultPath = getDefaultPath();
        Log.d("MountPointManager", "init,defaultPath = " + defaultPath);
        if (!TextUtils.isEmpty(defaultPath)) {
            rootPath = "/storage";
        }
        // Clearing first makes a repeated init rebuild the list rather than append duplicates.
        mountPoints.clear();
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        if (storageVolumes != null) {
            // The index counts only added volumes, so a skipped volume leaves no gap.
            int index = 0;
            for (StorageVolume storage : storageVolumes) {
                MountPoint mountPoint = new MountPoint();
                mountPoint.index = index;
                // The system description is temporary; the block after the add replaces it with a
                // localized name.
                mountPoint.name = storage.getDescription(context);
                // Below API 30 the path comes from the hidden getPath through reflection and is
                // null on failure. From API 30, it comes from getDirectory, and a volume without a
                // directory is skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    mountPoint.path = invokeDeclaredMethod(storage, "getPath");
                } else {
                    if (storage.getDirectory() == null) {
                        continue;
                    }
                    mountPoint.path = storage.getDirectory().getAbsolutePath();
                }
                // Compares with the literal "mounted", so a volume in any other state, read-only
                // included, counts as unmounted.
                mountPoint.mounted = "mounted".equals(storage.getState());
                mountPoint.external = storage.isRemovable();
                if (mountPoint.external) {
                    // otg is checked only for removable volumes and stays false for all others.
                    mountPoint.otg = isUsbVolume(storage);
                }
                mountPoint.icon = getIconRes(mountPoint);
                Long maxFileSize = invokeDeclaredMethod(storage, "getMaxFileSize");
                String id = invokeDeclaredMethod(storage, "getId");
                Log.d("MountPointManager", "mountPoint:" + mountPoint.toString());
                // The object is added before its name is replaced, so a reader iterating during
                // init can briefly see the system description.
                mountPoints.add(mountPoint);
                index++;
                if (mountPoint.mounted) {
                    if (!mountPoint.external) {
                        mountPoint.name = context.getResources().getString(StringIds.internal_storage);
                    } else if (mountPoint.otg) {
                        mountPoint.name = context.getResources().getString(StringIds.otg);
                    } else {
                        mountPoint.name = context.getResources().getString(StringIds.sd_card);
                    }
                } else {
                    // Every unmounted volume is named internal storage, which matches the icon
                    // rule in getIconRes.
                    mountPoint.name = context.getResources().getString(StringIds.internal_storage);
                }
            }
        }
        mountPoints.sort(comparator);
    }

    /**
     * Among two external volumes, SD cards sort before OTG because false orders before true.
     * List.sort is stable, so [OTG, internal, SD] becomes [internal, SD, OTG].
     */
    public Comparator<MountPoint> comparator = new Comparator<MountPoint>() {
        @Override
        public int compare(MountPoint mountPoint, MountPoint mountPoint2) {
            //内部存储在前，外部存储在后
            if (mountPoint.external && mountPoint2.external) {
                return Boolean.compare(mountPoint.otg, mountPoint2.otg);
            }
            return Boolean.compare(mountPoint.external, mountPoint2.external);
        }
    };

    /**
     * Uses exact string equality, so "/storage/" is not treated as the root.
     */
    public boolean isRootPath(String path) {
        return rootPath.equals(path);
    }

    // Looks up the hidden VolumeInfo/DiskInfo of the volume to check whether it sits on a USB disk
    @SuppressLint("PrivateApi")
    public boolean isUsbVolume(StorageVolume storageVolume) {
        try {
            Class<?> volumeInfoCls = Class.forName("android.os.storage.VolumeInfo");
            Class<?> diskInfoCls = Class.forName("android.os.storage.DiskInfo");
            Method isUsb = diskInfoCls.getMethod("isUsb");
            Method getDisk = volumeInfoCls.getMethod("getDisk");
            Method findVolumeByUuid = StorageManager.class.getDeclaredMethod("findVolumeByUuid", String.class);
            findVolumeByUuid.setAccessible(true);
            Parcelable volumeInfo = (Parcelable) findVolumeByUuid.invoke(storageManager, storageVolume.getUuid());
            if (volumeInfo != null || getDisk != null) {
                // A null volumeInfo makes this call throw, and the catch below turns that into
                // false.
                Parcelable diskInfo = (Parcelable) getDisk.invoke(volumeInfo);
                if (diskInfo != null) {
                    return (boolean) isUsb.invoke(diskInfo);
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as hidden classes being absent or blocked, yields
            // false, so the volume is then treated as an SD card.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mutable record filled by init; index is its position in system order before sorting, and
     * toString leaves out name, mounted and icon.
     */
    public static class MountPoint {
        public String path;
        public String name;
        public boolean mounted;
        public boolean external;
        public boolean otg;
        public int icon;
        public int index;

        @Override
        public String toString() {
            return "MountPoint{" +
                    "mPath='" + path + '\'' +
                    ", mIsExternal=" + external +
                    ", mIsExternalOtg=" + otg +
                    ", index=" + index +
                    '}';
        }
    }

    /**
     * Returns a fixed non-empty string, so init always sets rootPath to "/storage".
     */
    public String getDefaultPath() {
        return "haha";
    }
}
