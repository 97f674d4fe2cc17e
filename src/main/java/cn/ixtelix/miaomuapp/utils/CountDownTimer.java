package cn.ixtelix.miaomuapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every countDownInterval with the time left, onFinish at
 * the end. start() begins (again) from millisInFuture; cancel() stops it without onFinish.
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            long tickStart = SystemClock.elapsedRealtime();
            onTick(millisLeft);
            long tickDuration = SystemClock.elapsedRealtime() - tickStart;
            long delay;
            if (millisLeft < mCountdownInterval) {
                // The last stretch is shorter than an interval: wake up at the end.
                delay = Math.max(0, millisLeft - tickDuration);
            } else {
                delay = mCountdownInterval - tickDuration;
                // A tick that took longer than an interval skips the ticks it missed.
                while (delay < 0) {
                    delay += mCountdownInterval;
                }
            }
            if (!mCancelled) {
                mHandler.postDelayed(this, delay);
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts from the full time; the first onTick follows on the main thread right away.
     */
    public final CountDownTimer start() {
        mHandler.removeCallbacks(mTick);
        mCancelled = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    public final void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }
}
