/*
 * Lets a BackgroundTask continue only while its fragment exists and is not being removed, and its
 * host activity is attached and not finishing. If any of these checks fails, it logs one warning
 * and returns false.
 */
package com.zenvavo.android.library.task;

import android.app.Activity;
import android.support.v4.app.Fragment;

class FragmentContinueChecker implements ContinueChecker {

    final BackgroundTask task;
    private Fragment fragment;

    FragmentContinueChecker(BackgroundTask task, Fragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public boolean canContinue() {
        if (fragment != null && !fragment.isRemoving()) {
            Activity activity = fragment.getActivity();
            // getActivity returns null once the fragment is detached, so a detached fragment also
            // stops the task.
            if (activity != null && !activity.isFinishing())
                return true;
        }
        BackgroundTask.log.warn("Not continuing action, fragment or activity gone.");
        return false;
    }
}
