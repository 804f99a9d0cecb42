package com.tellenix.net;

import android.content.Context;
import android.widget.Toast;

import com.tellenix.db.AppInitChecker;
import com.tellenix.global.AppProductManager;
import com.tellenix.network.ProductSwitchTask;
import com.tellenix.util.ToastUtil;

/**
 * Downloads the current product's question data again (the same download as a product switch),
 * then has AppInitChecker check the data anew and tells the user how it went.
 */
public class DataUpdateTask extends ProductSwitchTask {

    public DataUpdateTask(Context context) {
        super(context, AppProductManager.getCurrentProduct());
    }

    /**
     * super is not called, so only these two steps run after the download.
     */
    @Override
    protected void onPostExecute(Boolean success) {
        // The reset comes before the toast and happens even on failure, so the data is checked
        // again after any attempt.
        AppInitChecker.reset();
        onResult(success);
    }

    @Override
    protected void onResult(Boolean success) {
        ToastUtil.show(success ? "数据更新成功" : "数据更新失败，请稍后重试", Toast.LENGTH_SHORT);
    }
}
