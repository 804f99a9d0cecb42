/*
 * Player actions as enum constants, each carrying a mutable isByUser flag.
 */
package com.oblelio.mediaplayer.enums;

/**
 * 自己定义的Player的动作枚举类
 */
public enum Action {
	Play,Pause,Stop,SpeedUp,SlowDown,Loudly,Quiet,light,Dim,LockScreen,UnLockScreen,
	DoubleTap;

	private boolean isByUser;

	Action() {
	}

	Action(boolean isByUser) {
		this.isByUser = isByUser;
	}

	public boolean isByUser() {
		return isByUser;
	}

	/**
	 * Enum constants are shared, so this flag change is seen by every holder of the constant until
	 * it is set again; the constant itself is returned for chaining.
	 */
	public Action setByUser(boolean isByUser) {
		this.isByUser = isByUser;
		return this;
	}
}
