/*
 * Hashes a raw password with MD5 over its UTF-8 bytes and returns the 16 digest bytes as 32
 * lowercase hex digits, hashing null as the empty string.
 */
package com.tellenix.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 密码的MD5编码(32位小写十六进制)，服务器只保存编码后的密码 */
public class Md5PwdEncoder {
	public String encodePassword(String rawPass) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest((rawPass == null ? "" : rawPass).getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder();
			// Masking with 0xff makes a negative byte such as -1 print as ff, not as a
			// sign-extended value.
			for (byte x : b)
				buf.append(String.format("%02x", x & 0xff));
			return buf.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
