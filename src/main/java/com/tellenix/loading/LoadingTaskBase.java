package com.tellenix.loading;

import android.os.AsyncTask;

/**
 * 异步任务的抽象基类
 */
public abstract class LoadingTaskBase extends AsyncTask {
}
