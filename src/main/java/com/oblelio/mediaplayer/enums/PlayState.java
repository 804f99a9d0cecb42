/*
 * Playback, buffering, seek and audition states, with NoState as its own value.
 */
package com.oblelio.mediaplayer.enums;

/**
 * 播放状态的枚举类
 */
public enum PlayState {
	Idle, Preparing, Prepared, Playing, Pause, Completed,Accelerate,
	Error,BufferStart,Buffering,BufferEnd,Seeking,Seeked,AuditionFinish,NoState
}
