/*
 * Posted to the task's handler by the worker thread; it passes the worker's result, error and
 * parameter to onComplete on the handler's thread.
 */
package com.zenvavo.android.library.task;

class ResultRunnable implements Runnable {

    final WorkerRunnable worker;

    ResultRunnable(WorkerRunnable worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.task.onComplete(worker.result, worker.error, worker.param);
    }
}
