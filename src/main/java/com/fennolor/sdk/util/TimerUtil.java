/*
 * Drives a ZLTimeCallbackListener from a shared Handler on the main looper. curTask marks the live
 * runnable, and startTimer and stopTimer replace or clear it. Each run either starts the timer,
 * ticks, or stops it, and then posts itself again with the delay to the next event. A callback may
 * call startTimer or stopTimer; the run checks curTask again before it reposts.
 */
package com.fennolor.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.fennolor.sdk.http.ZLTimeCallbackListener;

/**
 * One shared timer on the main thread. Starting it again replaces the running
 * timer; every callback runs on the main thread.
 */
public class TimerUtil {
    private static Handler handler = null;
    private static Runnable curTask = null;

    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Calls onStartTimer, then onPerTimeChange every tickSec seconds and
     * onStopTimer once totalSec seconds have passed. Example: (0.5, 3) gives five
     * ticks and stops at 3 s; (1, 2) gives one tick and stops at 2 s.
     */
    public static void startTimer(float tickSec, float totalSec,
            final ZLTimeCallbackListener listener) {
        stopTimer();
        // A negative total is clamped to 0. A tickSec of 0 or less uses totalMs as its tick, so
        // only onStartTimer and onStopTimer fire.
        final long totalMs = Math.max(0, (long) (totalSec * 1000));
        long tick = (long) (tickSec * 1000);
        final long tickMs = tick > 0 ? tick : totalMs;
        final Handler timerHandler = getHandler();

        Runnable task = new Runnable() {
            private boolean started = false;
            private long elapsedMs = 0;
            private long nextDelayMs = 0;

            @Override
            public void run() {
                if (curTask != this) {
                    return;
                }
                if (!started) {
                    started = true;
                    listener.onStartTimer();
                } else {
                    // Elapsed time grows by the delay that was actually posted, so a shorter last
                    // step lands exactly on totalMs. For example, (1, 2.5) posts delays of 1000,
                    // 1000 and 500 ms, ticks at 1 s and 2 s, and stops at 2.5 s.
                    elapsedMs += nextDelayMs;
                    if (elapsedMs >= totalMs) {
                        curTask = null;
                        listener.onStopTimer();
                        return;
                    }
                    listener.onPerTimeChange();
                }
                if (curTask != this) {
                    // a callback stopped or replaced this timer
                    return;
                }
                // Capping the delay at the time remaining keeps the stop from going past totalSec.
                nextDelayMs = Math.min(tickMs, totalMs - elapsedMs);
                timerHandler.postDelayed(this, nextDelayMs);
            }
        };
        curTask = task;
        // On the main thread, onStartTimer runs before startTimer returns; from other threads it
        // runs later, when the posted task executes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            timerHandler.post(task);
        }
    }

    /**
     * Cancels the running timer without calling onStopTimer.
     */
    public static void stopTimer() {
        if (curTask != null) {
            getHandler().removeCallbacks(curTask);
            curTask = null;
        }
    }
}
