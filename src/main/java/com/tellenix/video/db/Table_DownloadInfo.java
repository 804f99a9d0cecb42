/*
 * Holds the column names and SQL text for the video download table. getCreateTableSql builds the
 * full table for a new database, and the addColumn_ methods each build one ALTER TABLE ADD COLUMN
 * statement that brings an older table up to the same columns. Callers run these strings
 * themselves; nothing here touches a database.
 */
package com.tellenix.video.db;

public final class Table_DownloadInfo {

	public static final String TableName = "downloadinfo";

	public static final String Id = "id";
	public static final String VideoId = "videoId";
	public static final String Title = "title";
	public static final String Progress = "progress";
	/**
	 * The constant DownloadInfoBean maps to the column named "progressText", so use the constant
	 * rather than assuming the column name matches it.
	 */
	public static final String DownloadInfoBean = "progressText";
	public static final String DownloadStatus = "status";

	@Deprecated
	public static final String CreateTime = "createTime";

	public static final String FileSize = "FileSize";

	public static final String UpdateTime = "UpdateTime";
	public static final String Duration = "Duration";
	public static final String ImgUrl = "ImageUrl";

	/**
	 * 创建表的sql
	 */
	public static final String getCreateTableSql() {
		StringBuilder builder = new StringBuilder();
		// CreateTime is still created though marked deprecated, and the "definition" column exists
		// only in this statement, with no constant and no ALTER method.
		builder.append("CREATE TABLE IF NOT EXISTS ").append(TableName)
				.append("(")
				.append(Id).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(VideoId).append(" VARCHAR, ")
				.append(Title).append(" VARCHAR, ")
				.append(Progress).append(" INTEGER, ")
				.append(DownloadInfoBean).append(" VARCHAR, ")
				.append(DownloadStatus).append(" INTEGER, ")
				.append(CreateTime).append(" DATETIME, ")
				.append("definition INTEGER ,")
				.append(FileSize).append(" LONG DEFAULT 0").append(" , ")
				.append(UpdateTime).append(" LONG DEFAULT 0").append(" , ")
				.append(ImgUrl).append(" VARCHAR  ")
				.append(" , ")
				.append(Duration).append(" LONG ")
				.append(" )");
		return builder.toString();
	}

	
	/**
	 * Each ALTER method gives the same type and default as the CREATE statement; SQLite rejects
	 * ADD COLUMN for a column that already exists, so each must run only against a table that
	 * lacks it.
	 */
	public static final String addColumn_Filesize() {
		StringBuilder builder = new StringBuilder();
		builder.append("ALTER TABLE  ")
				.append(TableName)
				.append(" ADD COLUMN ")
				.append(FileSize)
				.append(" LONG DEFAULT 0 ");
		return builder.toString();
	}
	public static final String addColumn_UpdateTime() {
		StringBuilder builder = new StringBuilder();
		builder.append("ALTER TABLE  ")
				.append(TableName)
				.append(" ADD COLUMN ")
				.append(UpdateTime)
				.append(" LONG DEFAULT 0");
		return builder.toString();
	}

	/**
	 * Duration and ImgUrl are added with no default, so rows that already exist get NULL in these
	 * columns, while FileSize and UpdateTime get 0.
	 */
	public static final String addColumn_Duration() {
		StringBuilder builder = new StringBuilder();
		builder.append("ALTER TABLE  ")
				.append(TableName)
				.append(" ADD COLUMN ")
				.append(Duration)
				.append(" LONG ");
		return builder.toString();
	}
	public static final String addColumn_ImgUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append("ALTER TABLE  ")
				.append(TableName)
				.append(" ADD COLUMN ")
				.append(ImgUrl)
				.append(" VARCHAR ");
		return builder.toString();
	}

	@Deprecated
	public static final String createIndex() {
		StringBuilder sql = new StringBuilder();
		// A UNIQUE index on videoId fails to build if the table already holds two rows with the
		// same videoId.
		sql.append("CREATE UNIQUE INDEX ")
				.append(VideoIdIndex)
				.append(" ON ").append(TableName).append(" ( ").append(VideoId)
				.append(" ) ");
		return sql.toString();
	}

	/**
	 * Being a compile-time constant, this name is usable in createIndex even though it is declared
	 * after it.
	 */
	private static final String VideoIdIndex = "VideoIdIndex";
}
