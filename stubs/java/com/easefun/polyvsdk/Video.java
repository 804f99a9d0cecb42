/*
 * Stand-in for the Polyv video SDK's video record: the video id with the title and the "df" value
 * (the viewer's role, as PolyvVideoActivity sets it) that the callers set.
 */
package com.easefun.polyvsdk;

public class Video {
	private final String vid;
	private String title;
	private int df;

	public Video(String vid) {
		this.vid = vid;
	}

	public String getVid() {
		return vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDf() {
		return df;
	}

	public void setDf(int df) {
		this.df = df;
	}
}
