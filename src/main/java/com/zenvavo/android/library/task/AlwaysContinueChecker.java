/*
 * Continue checker for tasks created without an owner; it allows every start and every result
 * delivery.
 */
package com.zenvavo.android.library.task;

class AlwaysContinueChecker implements ContinueChecker {

    final BackgroundTask task;

    AlwaysContinueChecker(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public boolean canContinue() {
        return true;
    }
}
