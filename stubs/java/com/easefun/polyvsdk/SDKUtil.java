/*
 * Stand-in for the Polyv video SDK's file helper. Downloads are kept as <vid>.mp4 in the folder
 * polyvdownload on external storage. saveVideo does nothing: the stand-in player (MyVideoView)
 * never reads or restores the downloaded file, so there is nothing to put back after playing.
 */
package com.easefun.polyvsdk;

import android.os.Environment;

import java.io.File;

public class SDKUtil {
	public static File getDownloadFileByVid(String vid) {
		File dir = new File(Environment.getExternalStorageDirectory(), "polyvdownload");
		dir.mkdirs();
		return new File(dir, vid + ".mp4");
	}

	public static void saveVideo(String path, char key) {
	}
}
