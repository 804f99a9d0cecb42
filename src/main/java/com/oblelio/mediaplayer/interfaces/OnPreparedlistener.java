/*
 * A no-argument prepared callback, unlike IMediaPlayer.OnPreparedListener, which passes the
 * player.
 */
package com.oblelio.mediaplayer.interfaces;

/**
 * 播放器准备完成
 */
public interface OnPreparedlistener {
	void onPrepared();
}
