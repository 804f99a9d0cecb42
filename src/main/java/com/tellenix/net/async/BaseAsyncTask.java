package com.tellenix.net.async;

import android.os.AsyncTask;

import com.tellenix.lifecycle.TaskHandle;

/**
 * Base of the app's AsyncTasks. startWork() runs it on the thread pool, so tasks don't queue up
 * behind one another. A subclass overrides doInBackground/onPostExecute, or doWork/onResult.
 */
public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
        implements TaskHandle {

    public BaseAsyncTask<Params, Progress, Result> startWork(Params... params) {
        // THREAD_POOL_EXECUTOR runs tasks in parallel, not on AsyncTask's default serial executor.
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }

    @Override
    protected Result doInBackground(Params... params) {
        // A subclass that overrides doInBackground itself, as LoginTask does, bypasses doWork. The
        // same holds for onPostExecute and onResult.
        return doWork(params);
    }

    protected Result doWork(Params... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
    }
}
