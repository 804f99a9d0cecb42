/*
 * Stand-in for the Polyv video SDK's client (the online video service is not rebuilt). It holds no
 * account: the download id and secret key are not in the tree, so both are empty, and getVideo
 * only wraps the id the caller gives, without asking the service for the video's details.
 */
package com.easefun.polyvsdk;

public class PolyvSDKClient {
	private static final PolyvSDKClient instance = new PolyvSDKClient();

	public static PolyvSDKClient getInstance() {
		return instance;
	}

	public String getDownloadId() {
		return "";
	}

	public String getDownloadSecretKey() {
		return "";
	}

	public Video getVideo(String vid) {
		return new Video(vid);
	}
}
