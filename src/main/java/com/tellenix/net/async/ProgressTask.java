package com.tellenix.net.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblelio.views.LoadingDialog;

import java.util.concurrent.Executor;

/**
 * A task that shows a loading dialog with the given message while it runs. The dialog closes after
 * onPostExecute, whether or not a subclass's onPostExecute calls super.
 */
public class ProgressTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    private final Context context;
    private final String message;

    public ProgressTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public BaseAsyncTask<Params, Progress, Result> startWork(Params... params) {
        // This must be called on the main thread, since it shows a dialog.
        final LoadingDialog dialog = LoadingDialog.show(context, message);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The task's work is wrapped so its end can be hooked. It still runs on the shared pool.
        executeOnExecutor(new Executor() {
            @Override
            public void execute(final Runnable work) {
                THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // finally dismisses the dialog also when the work throws or the task is
                        // cancelled.
                        try {
                            work.run();
                        } finally {
                            // posted after the result, so it runs once onPostExecute is done
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        }, params);
        return this;
    }
}
