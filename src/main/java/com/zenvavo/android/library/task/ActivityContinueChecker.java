/*
 * Lets a BackgroundTask continue only while its activity is non-null and not finishing. Otherwise
 * it logs a warning and returns false, so start skips the work and onComplete skips the result
 * callbacks.
 */
package com.zenvavo.android.library.task;

import android.app.Activity;

class ActivityContinueChecker implements ContinueChecker {

    private Activity activity;
    final BackgroundTask task;

    ActivityContinueChecker(BackgroundTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public boolean canContinue() {
        if (activity != null && !activity.isFinishing())
            return true;
         else {
            BackgroundTask.log.warn("Not continuing action activity gone.");
            return false;
        }
    }

}
