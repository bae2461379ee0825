/*
 * Scans the storage volumes and records the directory of each mounted, removable volume in shared
 * BaseConstant fields. USB volumes go to pendingName and other volumes to pendingPath, while paths
 * under /storage/emulated/ are only logged. USB detection reaches hidden platform classes through
 * reflection. isUsbVolume depends on the storageManager field that updateExternalPaths sets;
 * without it, the reflective call fails and it reports false.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import app.analytics2.FeatureUtils;
import app.res.MountPointManager;

import com.transsion.utils.BaseConstant;

import java.lang.reflect.Method;
import java.util.List;

public class ExternalStorageHelper {
  public Context context;
  /**
   * Reassigned on every updateExternalPaths call.
   */
  public StorageManager storageManager;

  public ExternalStorageHelper(Context context) {
    this.context = context;
  }

  public void updateExternalPaths() {
    storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    if (storageManager == null) {
      return;
    }
    List<StorageVolume> list = storageManager.getStorageVolumes();
    for (StorageVolume storageVolume : list) {
      String state = storageVolume.getState();
      // Only volumes that are both mounted and removable are considered.
      if (Environment.MEDIA_MOUNTED.equals(state) && storageVolume.isRemovable()) { // 可移除
        String path = (String) MountPointManager.invokeDeclaredMethod(storageVolume, "getPath");
        String directory;
        // Uses the public directory API when gesture navigation is off on API 30 or later;
        // otherwise it reads the path reflectively.
        if (!FeatureUtils.isGestureNavEnabled && Build.VERSION.SDK_INT >= 30) {
          directory = storageVolume.getDirectory().getAbsolutePath();
        } else {
          directory = (String) MountPointManager.invokeDeclaredMethod(storageVolume, "getPath");
        }
        if (directory != null && directory.startsWith("/storage/emulated/")) {
          Log.w("MountMointUtils", "Internal shared storage");
        } else if (isUsbVolume(storageVolume)) {
          // Each matching volume overwrites the field, so the last USB volume in the list wins;
          // the same holds for pendingPath.
          BaseConstant.pendingName = directory;
        } else {
          BaseConstant.pendingPath = directory;
        }
      }
    }
  }

  @SuppressLint("PrivateApi")
  public boolean isUsbVolume(StorageVolume storageVolume) {
    try {
      Class<?> classVolumeInfo = Class.forName("android.os.storage.VolumeInfo");
      Class<?> classDiskInfo = Class.forName("android.os.storage.DiskInfo");
      Method isUsbMethod = classDiskInfo.getMethod("isUsb");
      Method getDiskMethod = classVolumeInfo.getMethod("getDisk");

      Method findVolumeByUuidMethod = StorageManager.class.getDeclaredMethod("findVolumeByUuid", String.class);
      findVolumeByUuidMethod.setAccessible(true);
      Parcelable volumeInfo = (Parcelable) findVolumeByUuidMethod.invoke(storageManager, storageVolume.getUuid());
      if (volumeInfo != null || getDiskMethod != null) {
        Parcelable diskInfo = (Parcelable) getDiskMethod.invoke(volumeInfo);
        if (diskInfo != null) {
          return (Boolean) isUsbMethod.invoke(diskInfo);
        }
      }
    } catch (Exception e) {
      Log.e("MountMointUtils", "isUsb " + e.getMessage());
    }
    return false;
  }
}
