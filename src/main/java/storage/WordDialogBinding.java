package storage;

import android.os.Environment;

/**
 * Whether shared external storage is mounted and writable.
 */
public class WordDialogBinding {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
