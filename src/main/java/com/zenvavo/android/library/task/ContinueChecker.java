/*
 * Decides whether a BackgroundTask may start its work or deliver its result callbacks.
 */
package com.zenvavo.android.library.task;

interface ContinueChecker {

    boolean canContinue();
}
