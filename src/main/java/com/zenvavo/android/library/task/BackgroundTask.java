package com.zenvavo.android.library.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.zenvavo.android.library.sqlite.StoreException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A task is designed to perform work in background and deliver the result on the thread which started it.
 * </p>
 * <tt>BackgroundTask</tt> ensures that there is only one run of a task allowed at the same
 * time. All methods except <tt>doInBackground</tt> are executed on the starting (main) thread.
 */
public abstract class BackgroundTask {
    static final Logger log = LoggerFactory.getLogger(BackgroundTask.class);

    private Context context;
    private boolean running;
    private ContinueChecker checker;
    Handler handler;

    /**
     * Performs the work of the task on a worker thread.
     */
    protected abstract Object doInBackground(Object param) throws StoreException;

    /**
     * With no owner the callbacks always run, and getContext() returns null.
     */
    public BackgroundTask() {
        checker = new AlwaysContinueChecker(this);
    }

    /**
     * Callbacks stop once the activity is finishing.
     */
    public BackgroundTask(Activity activity) {
        checker = new ActivityContinueChecker(this, activity);
        this.context = activity;
    }

    /**
     * The context is the fragment's activity at construction time, so it is null if the fragment
     * is not attached yet.
     */
    public BackgroundTask(Fragment fragment) {
        checker = new FragmentContinueChecker(this, fragment);
        context = fragment.getActivity();
    }

    /**
     * Runs on the handler's thread. The checker is asked again because the owner may have gone
     * while the worker ran. Either the success pair or the error pair runs, never both, and
     * onFinish follows.
     */
    final void onComplete(Object result, Exception error, Object param) {
        if (checker.canContinue()) {
            if (error == null) {
                log.debug("Task succeeded.");
                onResult(result);
                onSuccess(result, param);
            } else {
                log.debug("Error occured.", error);
                onError(error);
                onErrorWithParam(error, param);
            }
            log.debug("Task finishing.");
            onFinish();
        }
        // Cleared after onFinish, so a start() made from inside onFinish is still ignored; also
        // cleared when the owner is gone, so a later start() runs again.
        running = false;
    }

    /**
     * Get the context of the activity the task was created with.
     *
     * @return Context The context of the calling object, or null if none was given
     */
    public Context getContext() {
        return context;
    }

    protected void onError(Exception error) {
    }

    protected void onErrorWithParam(Exception error, Object param) {
    }

    /**
     * Starts the task with a specified parameter. The parameter will be available in the <code>doInBackground</code>
     * method and in the <code>onSuccess</code> method.
     *
     * @param param Parameter for <code>doInBackground</code> and <code>onSuccess</code>
     */
    public synchronized void start(Object param) {
        if (!running) {
            // Created on the calling thread, which must have a Looper. WorkerRunnable posts the
            // outcome here, so results arrive on the starting thread.
            handler = new Handler();
            // If the owner is already gone, nothing starts and the task stays not running.
            if (checker.canContinue()) {
                // Set before onStart, so repeated start() calls are rejected from this point on.
                running = true;
                onStart();
                Runnable task = new WorkerRunnable(this, param);
                Thread thread = new Thread(task);
                thread.start();
            }
        }
    }

	protected void onSuccess(Object result, Object param) {}

    public synchronized boolean isRunning() {
        return running;
    }

    public void execute() {
        this.start(null);
    }

    /**
     * Invoked on the UI-thread if no error occurred.
     *
     * @param result The result of the <tt>doInBackground</tt> method
     */
    protected void onResult(Object result) {
    }

    /**
     * Invoked on UI Thread before worker thread is started.
     */
    protected void onStart() {
    }

    /**
     * Invoked on UI-thread after running worker thread.
     */
    protected void onFinish() {
    }

}
