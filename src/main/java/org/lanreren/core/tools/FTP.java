/*
 * Maps book keys to files under a static directory that init sets to <external or internal files
 * dir>/<product>/Book and creates; a null product becomes "". init must run first: until then
 * localDir is null, and new File(null, key) resolves to key alone. downloadSingleFile fetches from
 * the remote /<product>/Book/ folder into that directory through com.tellenix.tools.FTP and passes
 * each progress callback on to the caller's listener.
 */
package org.lanreren.core.tools;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/** 书籍文件：FTP上为/&lt;产品名&gt;/Book/&lt;key&gt;，本机为&lt;外部文件夹&gt;/&lt;产品名&gt;/Book/&lt;key&gt; */
public class FTP {
	public interface DownLoadProgressListener {
		void onDownLoadProgress(String currentStep, long downProcess, File file);
	}

	private static String productName = "";
	private static File localDir;

	public static void init(Context context, String product) {
		productName = product == null ? "" : product;
		File dir = context.getExternalFilesDir(null);
		localDir = new File(dir != null ? dir : context.getFilesDir(), productName + "/Book");
		localDir.mkdirs();
	}

	public String getFilePath(String key) {
		return new File(localDir, key).getPath();
	}

	public boolean isLocalExists(String key) {
		return new File(localDir, key).exists();
	}

	public void deleteIfExists(String key) {
		new File(localDir, key).delete();
	}

	public void downloadSingleFile(String key, final DownLoadProgressListener listener) throws IOException {
		new com.tellenix.tools.FTP().downloadSingleFile("/" + productName + "/Book/", localDir.getPath(), key,
				new com.tellenix.tools.FTP.DownLoadProgressListener() {
					public void onDownLoadProgress(String currentStep, long downProcess, File file) {
						listener.onDownLoadProgress(currentStep, downProcess, file);
					}
				});
	}
}
