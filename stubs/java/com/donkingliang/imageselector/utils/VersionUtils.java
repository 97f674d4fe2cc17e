// Stand-in for ImageSelector's VersionUtils (com.donkingliang.imageselector), the gallery picker
// library, which no registry serves: a plain stand-in.
package com.donkingliang.imageselector.utils;

import android.os.Build;

public class VersionUtils {

    /** Android 10 (Q) or later, where pictures are read through content: addresses. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
