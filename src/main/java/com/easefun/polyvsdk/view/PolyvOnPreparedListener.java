/*
 * When the media player is prepared, passes the stored path and the first character of the video
 * id to SDKUtil.saveVideo, skipping a null or empty path.
 */
package com.easefun.polyvsdk.view;

import android.media.MediaPlayer;

import com.easefun.polyvsdk.SDKUtil;

public class PolyvOnPreparedListener implements OnPreparedListener{
	private String path;
	private String videoId;
	public PolyvOnPreparedListener(String path, String videoId){
		this.path = path;
		this.videoId = videoId;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if(path!=null && path.length()>0)
		{
			SDKUtil.saveVideo(path, videoId.charAt(0));
		}
	}

}
