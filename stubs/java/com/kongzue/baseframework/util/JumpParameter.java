// Stand-in for Kongzue BaseFramework (com.kongzue.baseframework): the values a screen was opened
// with. BaseActivity builds one from the intent extras and hands it to initDatas; no caller in the
// app reads values from it, so it has no getters.
package com.kongzue.baseframework.util;

import android.os.Bundle;

public class JumpParameter {

    private final Bundle values;

    public JumpParameter(Bundle extras) {
        values = extras == null ? new Bundle() : new Bundle(extras);
    }
}
