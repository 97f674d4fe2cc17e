package cn.ixtelix.miaomuapp.utils.imagezip;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of picked pictures.
 */
public class FileUtil {

    /**
     * A copy, in the app's cache, of the picture behind uri (a content: or file: address), under
     * the picture's own name. Throws IllegalStateException when it can't be read.
     */
    public static File getTempFile(Context context, Uri uri) {
        if (uri == null) {
            throw new IllegalStateException("no picture address");
        }
        // Every picked picture lands in this one folder, so a picture with the same name
        // overwrites the earlier copy.
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("can't make " + dir);
        }
        File file = new File(dir, getFileName(context, uri));
        // Resources close in reverse order, so out is closed even when reading fails.
        try (InputStream in = open(context, uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for a provider; that counts as a read failure.
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // The partial copy is removed so no half-written file stays under the picture's name.
            file.delete();
            throw new IllegalStateException("can't copy " + uri + ": " + e.getMessage(), e);
        }
        return file;
    }

    /**
     * null for a null or empty path.
     */
    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        File file = getFileByPath(filePath);
        // false for a directory as well as for a missing file.
        return file != null && file.isFile();
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        // file: addresses are opened directly; every other scheme goes through the
        // ContentResolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private static String getFileName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // A provider may return no cursor or no row; then the name comes from the address.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // The name is only cosmetic: fall back to the address.
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "picture";
        }
        if (name.indexOf('.') < 0) {
            // A media id such as "123": name it by its type so an upload carries its kind.
            String type = context.getContentResolver().getType(uri);
            String ext = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
            // A type of image/png gives "123.png"; an unknown type gives "123.jpg".
            name += "." + (TextUtils.isEmpty(ext) ? "jpg" : ext);
        }
        // No directories from a display name.
        return name.replace('/', '_');
    }
}
