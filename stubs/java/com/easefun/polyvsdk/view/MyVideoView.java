/*
 * Stand-in for the Polyv video SDK's player view; video decoding and streaming are not rebuilt.
 * It is a plain surface. Given a video (by id, downloaded id, path or URI) it reports loading and
 * then, once on screen, prepared, handing on an idle MediaPlayer (so the video's size is 0x0).
 * start, pause, seekTo and stopPlayback keep the play state and position and tell the state
 * listener. Nothing is played, so no completion, error, info or buffering event ever comes.
 */
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class MyVideoView extends View {
	public interface VideoStateChangedListener {
		void onStarted(boolean isStarted);

		void onPaused(boolean isPaused);

		void onStopPlayBack(boolean isStopPlayBack);

		void onLoading(boolean isLoading);
	}

	private VideoStateChangedListener stateListener;
	private OnPreparedListener preparedListener;
	private MediaPlayer player;
	private String videoId;
	private boolean playing;
	private int position;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnVideoStateChangeListener(VideoStateChangedListener l) {
		stateListener = l;
	}

	/** nothing buffers, so the indicator stays hidden */
	public void setMediaBufferingIndicator(TextView indicator) {
		indicator.setVisibility(View.GONE);
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
	}

	/** the controller is handed the player view itself */
	public void setMediaController(PopupMediaController controller) {
	}

	private void open(String id) {
		videoId = id;
		playing = false;
		position = 0;
		if (stateListener != null)
			stateListener.onLoading(true);
		post(new Runnable() {
			@Override
			public void run() {
				if (player == null)
					player = new MediaPlayer();
				if (stateListener != null)
					stateListener.onLoading(false);
				if (preparedListener != null)
					preparedListener.onPrepared(player);
			}
		});
	}

	public void setVideoId(String vid) {
		open(vid);
	}

	public void setLocalVideo(String vid) {
		open(vid);
	}

	public void setVideoIds(String[] vids) {
		open(vids[0]);
	}

	public void setVideoPath(String path) {
		open(path);
	}

	public void setVideoURI(Uri uri) {
		open(uri.toString());
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		open(uri.toString());
	}

	public String getCurrentVideoId() {
		return videoId;
	}

	public int getCurrentPosition() {
		return position;
	}

	public int getBufferPercentage() {
		return 0;
	}

	public MediaPlayer getMediaPlayer() {
		return player;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void seekTo(int msec) {
		position = msec;
	}

	public void start() {
		playing = true;
		if (stateListener != null)
			stateListener.onStarted(true);
	}

	public void pause() {
		playing = false;
		if (stateListener != null)
			stateListener.onPaused(true);
	}

	public void stopPlayback() {
		playing = false;
		if (player != null)
			player.release();
		player = null;
		if (stateListener != null)
			stateListener.onStopPlayBack(true);
	}

	/** no picture is decoded, so there is no video size to fit */
	public void setVideoSize(float ratio) {
	}

	public void setVideoSize(int videoWidth, int videoHeight) {
	}

	public void setViewSize(int viewWidth, int viewHeight) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = viewWidth;
		lp.height = viewHeight;
		setLayoutParams(lp);
	}
}
