/*
 * Runs doInBackground on a new thread and keeps either its result or the caught exception. It then
 * posts a ResultRunnable to the handler created in start, so the completion callbacks run on the
 * starting thread.
 */
package com.zenvavo.android.library.task;

class WorkerRunnable implements Runnable {

    Object result;
    Exception error;
    Object param;

    final BackgroundTask task;

    WorkerRunnable(BackgroundTask task, Object param) {
        this.task = task;
        this.result = null;
        this.error = null;
        this.param = param;
    }

    @Override
    public void run() {
        try {
            this.result = task.doInBackground(param);
        } catch (Exception e) {
            this.error = e;
        }

        // The result is posted after either outcome, so onComplete can clear the running flag and
        // allow a later start.
        task.handler.post(new ResultRunnable(this));
    }

}
