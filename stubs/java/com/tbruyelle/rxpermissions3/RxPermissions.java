// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3), runtime permission requests as
// RxJava streams: the app only creates one (a field of common/BaseActivity) and calls nothing on
// it, so the stand-in has only the constructor.
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {

    public RxPermissions(FragmentActivity activity) {
    }
}
