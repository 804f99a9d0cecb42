package com.tellenix.net;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tellenix.bean.VersionBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.network.ApiUrls;
import com.tellenix.network.ServiceFactory;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the product's newest version (MobileApi.getVersionInfo) and offers it. An
 * accepted update is downloaded by the system DownloadManager; its id is saved under "downloadId",
 * where ApkDownloadReceiver looks for it to install the APK.
 */
public class VersionChecker {
    public static final String TAG = "VersionChecker";

    /**
     * @param auto true for the check at start: it stays silent unless the server marks the
     *             version for the main screen and the user has not ignored it; false for the
     *             user's own check, which also says when the app is up to date or the check failed
     */
    public static void check(final Activity activity, final boolean auto) {
        ServiceFactory.createMobileApi().fetchVersion(AppProductManager.getCurrentProduct().getProductType())
                .enqueue(new Callback<VersionBean>() {
                    @Override
                    public void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
                        // Null on a non-2xx reply or an empty body. It is treated below as a
                        // failed check.
                        VersionBean version = response.body();
                        // Nothing is shown over a finishing activity.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (version != null && version.hasNewVersion()) {
                            // && binds tighter than ||. A manual check always offers the update,
                            // while the automatic one needs both flags.
                            if (!auto || version.isShowInMain() && version.checkVersionIgnore()) {
                                showUpdateDialog(activity, version);
                            }
                        } else if (!auto) {
                            // No body means the check failed. A body without a new version means
                            // the app is up to date.
                            ToastUtil.show(version == null ? "检查更新失败" : "已是最新版本", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionBean> call, Throwable t) {
                        LogUtil.logException(TAG, t);
                        // The automatic check stays silent on failure too.
                        if (!auto && !activity.isFinishing()) {
                            ToastUtil.show("检查更新失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    public static void checkVersion(Activity activity, boolean auto) {
        check(activity, auto);
    }

    /** A forced update can be neither ignored nor put off. */
    private static void showUpdateDialog(final Activity activity, final VersionBean version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.getApkVersion())
                .setMessage(version.getApkVersionDesc())
                .setCancelable(!version.updateTypeForce())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity);
                    }
                });
        if (!version.updateTypeForce()) {
            builder.setNegativeButton("忽略此版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The saved ignore makes the automatic check skip this version from then on.
                    version.saveIgnoreVersion();
                }
            });
        }
        builder.show();
    }

    private static void download(Context context) {
        String productType = AppProductManager.getCurrentProduct().getProductType();
        // The APK goes to the app's external files folder as <productType>.apk.
        String name = productType + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ApiUrls.apkUrl(productType)))
                .setTitle(name)
                .setMimeType("application/vnd.android.package-archive")
                .setDestinationInExternalFilesDir(context, null, name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only one id is kept, so a later update replaces the earlier download's id.
        SharedPrefs.get().edit().putLong("downloadId", manager.enqueue(request)).apply();
        ToastUtil.show("正在后台下载新版本", Toast.LENGTH_SHORT);
    }
}
