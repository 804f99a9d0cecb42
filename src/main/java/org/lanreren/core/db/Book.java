/*
 * Plain holder for a book's key, name, password and role, with a getter and setter for each field
 * and no checks.
 */
package org.lanreren.core.db;

/** 一本书：FTP上的文件名key、书名、打开密码、阅读权限(1可读) */
public class Book {
	private String key;
	private String name;
	private String password;
	/**
	 * Stays 0 until setRole is called.
	 */
	private int role;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}
}
