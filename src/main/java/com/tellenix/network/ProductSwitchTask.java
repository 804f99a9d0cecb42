/*
 * Runs a product switch as a progress task. On a background thread it downloads and unpacks the
 * resource archive, stores the version file, creates the database, and only then marks the product
 * current. onPostExecute passes the true or false outcome to the callback on the main thread. Any
 * IOException skips the remaining steps and leaves the previous product current, though files
 * already written stay on disk.
 */
package com.tellenix.network;

import android.content.Context;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.async.ProgressTask;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Switches to a product whose data are not on the device yet: downloads its Resource.zip into
 * &lt;folderInSd&gt;Resource/ and its everstarversion.xml beside it, creates its question database,
 * then makes it the current product. The callback is told the outcome.
 */
public class ProductSwitchTask extends ProgressTask<Void, Void, Boolean> {
    public static final String TAG = "ProductSwitchTask";

    private final Context context;
    private final AppProduct product;
    private Callback callback;

    public ProductSwitchTask(Context context, AppProduct product) {
        super(context, "正在下载" + product.getProductCnName() + "...");
        // The application context is kept so the running task holds no reference to the launching
        // screen; the screen context still goes to the progress dialog.
        this.context = context.getApplicationContext();
        this.product = product;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File resource = new File(product.getFolderInSd(), "Resource");
        try {
            resource.mkdirs();
            // The archive is streamed straight into unzip with no temporary file, and unzip closes
            // the response stream when it ends.
            unzip(download(ApiUrls.resourceZipUrl(product.getProductType())), resource);
            InputStream version = download(ApiUrls.versionUrl(product.getProductType()));
            copy(version, new FileOutputStream(new File(resource, "everstarversion.xml")));
            version.close();
            // Opening and closing at once creates the database file under the product's name if it
            // is not there yet.
            context.openOrCreateDatabase(product.getPelmerioDbName(), Context.MODE_PRIVATE, null).close();
            // Done last so a product becomes current only after all its files exist.
            AppProductManager.getInstance().setCurrentProduct(product);
            return true;
        } catch (IOException e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // With no callback set, the outcome is dropped.
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    private static InputStream download(String url) throws IOException {
        Response response = CacheManager.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute();
        // A non-2xx status closes the body and is turned into an IOException, so doInBackground
        // returns false.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException(url + ": " + response.code());
        }
        // The caller owns the returned stream and must close it.
        return response.body().byteStream();
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // Rejects entries whose names, such as ../x, resolve outside dir. The separator
                // suffix stops a sibling such as Resource2 from passing the prefix test.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    // copy closes only the file stream, so the zip stream stays open for the next
                    // entry.
                    copy(zip, new FileOutputStream(file));
                }
            }
        } finally {
            zip.close();
        }
    }

    /** Copies in to out and closes out. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
