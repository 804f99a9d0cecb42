/*
 * Opens a document by handing its Uri to an installed app that views application/pdf, granting
 * that app read access to the Uri. A long toast is shown when no such app exists.
 */
package org.lanreren.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** PDF资料：书单见NetBrowserActivity；打开下载好的书交给手机上的PDF阅读器 */
public class MainBrowserActivity extends NetBrowserActivity {

	@Override
	protected void showDocument(Uri uri, String pwd) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "请先安装PDF阅读器", Toast.LENGTH_LONG).show();
		}
	}
}
