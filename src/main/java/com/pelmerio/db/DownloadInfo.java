/*
 * One download record: the video id, its name and its download status, which is the not-started
 * value until set. The database stores the status as its enum ordinal, so reordering or inserting
 * Status constants would change the meaning of rows already saved.
 */
package com.pelmerio.db;

/**
 * 视频下载记录：视频id、名称和下载状态
 */
public class DownloadInfo {
	public enum Status {
		DOWNLOADING, PAUSE, NOSTRAR, COMPLETED
	}

	private String vid;
	private String name;
	private Status status = Status.NOSTRAR;

	public DownloadInfo() {
	}

	public DownloadInfo(String vid, String name) {
		this.vid = vid;
		this.name = name;
	}

	public String getVid() {
		return vid;
	}

	public String getName() {
		return name;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/** 状态在数据库中保存的值 */
	public int getDBStatus() {
		return status.ordinal();
	}

	public void setDBStatus(int status) {
		// Any number outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		this.status = Status.values()[status];
	}
}
