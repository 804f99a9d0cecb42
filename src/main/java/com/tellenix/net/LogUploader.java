/*
 * Gathers the non-empty files from the log folder and the product's CRASH folder. It posts each
 * file as its own request, with the user name, product type and file name in the query. A file is
 * deleted only after the server answers with success. upload calls OkHttp's execute synchronously,
 * so it has to run off the main thread.
 */
package com.tellenix.net;

import android.content.Context;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's log files (LogcatHelper's log folder and the crash logs in the product folder)
 * to ApiUrls.LOG_URL, one request a file, and deletes each file the server took.
 */
public class LogUploader {

    public static final int NO_LOG = 0, UPLOADED = 1, FAILED = 2;

    /** @return NO_LOG, UPLOADED, or FAILED when any file was not taken */
    public int upload() {
        Context context = PelmeRioApplication.appContext;
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files/log folder is used instead.
        File dir = context.getExternalFilesDir("log");
        List<File> files = new ArrayList<>();
        add(files, dir != null ? dir : new File(context.getFilesDir(), "log"));
        add(files, new File(AppProductManager.getCurrentProduct().getFolderInSd(), "CRASH"));
        if (files.isEmpty()) {
            return NO_LOG;
        }
        String url = ApiUrls.LOG_URL + "username=" + UserInfo.getInstance().getUsername()
                + "&productType=" + AppProductManager.getCurrentProduct().getProductType();
        // The result starts at UPLOADED and can only move to FAILED, while the loop keeps going.
        // For example, with three files and a server error on the second, the first and third are
        // deleted and the result is FAILED.
        int result = UPLOADED;
        for (File file : files) {
            Request request = new Request.Builder().url(url + "&file=" + file.getName())
                    .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), file)).build();
            try {
                Response response = CacheManager.getInstance().getClient().newCall(request).execute();
                // The body is closed to release the connection whether or not the status was
                // successful.
                response.body().close();
                // delete is only attempted after a successful response. A file that was accepted
                // but could not be deleted still makes the result FAILED.
                if (!response.isSuccessful() || !file.delete()) {
                    result = FAILED;
                }
            } catch (IOException e) {
                result = FAILED;
            }
        }
        return result;
    }

    private static void add(List<File> into, File dir) {
        // listFiles returns null for a missing folder or a non-folder, which adds nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders and empty files are skipped, so folders containing only empty files
                // make upload return NO_LOG.
                if (file.isFile() && file.length() > 0) {
                    into.add(file);
                }
            }
        }
    }
}
