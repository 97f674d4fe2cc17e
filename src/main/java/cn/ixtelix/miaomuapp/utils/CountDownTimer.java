package cn.ixtelix.miaomuapp.utils;

/**
 * The app's countdown: Android's own, onTick every countDownInterval with the time left, onFinish at the end.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    /**
     * Milliseconds: (60000, 1000) ticks about once a second for a minute.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
