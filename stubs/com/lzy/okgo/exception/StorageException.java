/*
 * Checked error with one fixed-message factory.
 */
package com.lzy.okgo.exception;

/**
 * Stand-in for OkGo's storage error (not served).
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }

    public static StorageException NOT_AVAILABLE() {
        return new StorageException("SDCard isn't available, please check SD card and permission: WRITE_EXTERNAL_STORAGE, and you must pay attention to Android6.0 RunTime Permissions!");
    }
}
