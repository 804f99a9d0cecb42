/*
 * Three user activity states: Watching, Seeking and Leave.
 */
package com.oblelio.mediaplayer.enums;

public enum UserState {
	Watching,Seeking,Leave;
}
