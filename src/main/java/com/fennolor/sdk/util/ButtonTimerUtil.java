/*
 * Runs at most one countdown at a time through a Handler on the main looper. Starting a new
 * countdown cancels the old one, and curTask decides which runnable is still live.
 * timer_running_flag shows whether a countdown is in progress.
 */
package com.fennolor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * The resend countdown of a captcha button: the button is disabled and shows
 * the seconds left, then gets its label back and is enabled again.
 */
public class ButtonTimerUtil {
    /** True while a countdown runs. */
    public static boolean timer_running_flag = false;

    private static Handler handler = null;
    private static Runnable curTask = null;

    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Shows the seconds left followed by countText (60, 59, ... 1), then
     * restoreText.
     */
    public static void startTimer(final Button button, final int seconds,
            final String countText, final String restoreText) {
        // Any earlier countdown is cancelled first, so only one runnable drives a button.
        stopTimer();
        timer_running_flag = true;

        Runnable task = new Runnable() {
            private int left = seconds;

            @Override
            public void run() {
                // A run whose task has been replaced by a newer start, or cleared by stopTimer,
                // returns here and never touches the button.
                if (curTask != this) {
                    return;
                }
                if (left <= 0) {
                    curTask = null;
                    timer_running_flag = false;
                    button.setText(restoreText);
                    button.setEnabled(true);
                    return;
                }
                button.setEnabled(false);
                // With seconds of 3, the runs show 3, 2 and 1 one second apart, and the fourth run
                // restores the label.
                button.setText(left + countText);
                left--;
                getHandler().postDelayed(this, 1000);
            }
        };
        curTask = task;
        // On the main thread the first run happens at once, so the button is disabled before
        // startTimer returns. Other threads post the task, because views are changed only on the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            getHandler().post(task);
        }
    }

    /**
     * Cancels the countdown; the button is left as it is.
     */
    public static void stopTimer() {
        if (curTask != null) {
            getHandler().removeCallbacks(curTask);
            curTask = null;
        }
        // The flag is cleared even when no countdown was running.
        timer_running_flag = false;
    }
}
