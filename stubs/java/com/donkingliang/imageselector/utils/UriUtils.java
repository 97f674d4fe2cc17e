// Stand-in for ImageSelector's UriUtils (com.donkingliang.imageselector), the gallery picker
// library, which no registry serves: a plain stand-in.
package com.donkingliang.imageselector.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriUtils {

    /**
     * The media store's content: address of the picture at path; for a file the media store does
     * not list (as the pictures a run hands in), its file: address. null when there is no such
     * file.
     */
    public static Uri getImageContentUri(Context context, String path) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            }
        } catch (RuntimeException ignored) {
            // No media store to ask: fall back to the file.
        }
        File file = new File(path);
        return file.isFile() ? Uri.fromFile(file) : null;
    }
}
