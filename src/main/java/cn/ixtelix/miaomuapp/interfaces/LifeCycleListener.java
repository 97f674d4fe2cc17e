package cn.ixtelix.miaomuapp.interfaces;

import android.content.Intent;

/**
 * Lifecycle events a BaseActivity hands on to what registered with addLifeCycleListener.
 */
public interface LifeCycleListener {
    /**
     * Implementers must provide all eight methods; none has a default body.
     */
    void onCreate();

    void onStart();

    void onReStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
