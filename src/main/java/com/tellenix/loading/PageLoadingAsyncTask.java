/*
 * Runs one of three abstract loaders on the background thread and returns its PageStatus. The
 * first LoadingType given to execute picks the loader. doInBackground narrows the raw parameters
 * to LoadingType, and runLoading stores the type in loadingType before dispatching to it.
 */
package com.tellenix.loading;

import android.os.AsyncTask;

import com.tellenix.enumerate.LoadingType;
import com.tellenix.enumerate.PageStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 页面分为首次加载、刷新、翻页加载
 * 用于页面加载中首次加载、刷新、翻页加载使用
 * 统一标记成功与失败
 */
public abstract class PageLoadingAsyncTask extends AsyncTask {
    /**
     * Overwritten by every runLoading call, so after a run it names the mode that ran.
     */
    public LoadingType loadingType= LoadingType.FirstLoading;
	
    protected abstract PageStatus loadFirst();
    protected abstract PageStatus loadRefresh();
    protected abstract PageStatus loadMore();

    /**
     * O != null obj.status = success
     * O ==null obj.status =error
     * 空的 List 或 Map 也视为 error
     */
    public PageStatus resolveStatus(Object o){
        // Starts as Error, so null gives Error. For example, an empty ArrayList or HashMap also
        // gives Error, while a one-element list or any non-collection object gives Success.
        PageStatus status=PageStatus.Error;
        if(o!=null) {
            status=PageStatus.Success;
            if(o instanceof List) {
                if(((List) o).size()==0)
                    status=PageStatus.Error;
            }
            if(o instanceof Map) {
                if(((Map) o).size()==0)
                    status=PageStatus.Error;
            }
        }
        return status;
    }

    protected PageStatus runLoading(LoadingType... params) {
        // Only the first element is read; an empty array fails here with
        // ArrayIndexOutOfBoundsException.
        if (params[0] == null) throw new IllegalArgumentException("PageLoadingAsyncTask params can not be null");
        loadingType = params[0];
        PageStatus status = PageStatus.Error;
        switch (loadingType) {
            case FirstLoading:
                status = loadFirst();
                break;
            case Refreshing:
                status = loadRefresh();
                break;
            case LoadingMore:
                status = loadMore();
                break;
        }
        return status;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Copying into a LoadingType[] throws ArrayStoreException if any parameter is not a
        // LoadingType.
        return runLoading(Arrays.copyOf(params, params.length, LoadingType[].class));
    }
}
