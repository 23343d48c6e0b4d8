/*
 * Reports whether external storage is usable.
 */
package com.fenriro.eh.androidphone.framework.util;

import android.os.Environment;

public class StorageUtil {

    /**
     * 外部存储是否可用
     */
    public static boolean externalMemoryAvailable() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so counts as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
