package cn.ixtelix.miaomuapp.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external): their size for the settings screen, and
 * emptying them.
 */
public class CacheUtil {

    /**
     * The size of both cache folders, e.g. "0B", "12.50KB", "3.20MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir is null when no external storage is available; that folder then
        // counts as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // E.g. 3,355,443 bytes: 3276.8 KB, then 3.20 MB. GB is the last unit, so 2048 GB shows as
        // "2048.00GB".
        double value = size / 1024.0;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US keeps the dot as the decimal mark whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }

    /**
     * Deletes what is in both cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // null when the folder cannot be read; it then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children first: File.delete removes a folder only when it is empty. A file that
            // cannot be deleted is left without notice.
            deleteContents(child);
            child.delete();
        }
    }
}
