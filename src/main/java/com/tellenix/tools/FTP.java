/*
 * Talks to one FTP server through a single FTPClient per instance. Each public call connects and
 * logs in, works in passive binary mode, logs out when done, and reports each step as a string to
 * a listener. Upload stores the plain files of a local folder into a remote folder and stops at
 * the first failed store. Download streams one remote file to disk, reporting progress in 5%
 * steps, and unpacks zip archives in place. IOExceptions other than a failed connect reach the
 * caller.
 */
package com.tellenix.tools;

import com.tellenix.exam.CommonData;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** FTP上传下载(服务器CommonData.serverIp)，各步骤以中文步骤名通知监听者 */
public class FTP {
	private static final String FTP_CONNECT_FAIL = "ftp连接失败";
	private static final String FTP_DISCONNECT_SUCCESS = "ftp断开连接";
	private static final String FTP_FILE_NOTEXISTS = "ftp上文件不存在";
	private static final String FTP_DOWN_LOADING = "ftp文件正在下载";
	private static final String FTP_DOWN_SUCCESS = "ftp文件下载成功";
	private static final String FTP_UPLOAD_SUCCESS = "ftp文件上传成功";
	private static final String FTP_UPLOAD_FAIL = "ftp文件上传失败";

	public interface DownLoadProgressListener {
		void onDownLoadProgress(String currentStep, long downProcess, File file);
	}

	public interface UploadProgressListener {
		void onUploadProgress(String currentStep, long uploadProcess, File file);
	}

	private final FTPClient ftpClient = new FTPClient();

	/**
	 * Returns false instead of throwing when connect fails, the greeting is negative or login is
	 * refused; in the last two cases the socket is closed first.
	 */
	private boolean open() throws IOException {
		ftpClient.setControlEncoding("UTF-8");
		try {
			ftpClient.connect(CommonData.serverIp, CommonData.FTP_PORT);
		} catch (IOException e) {
			return false;
		}
		if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
				|| !ftpClient.login(CommonData.FTP_USER, CommonData.FTP_PASSWORD)) {
			ftpClient.disconnect();
			return false;
		}
		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		return true;
	}

	private void close() throws IOException {
		ftpClient.logout();
		ftpClient.disconnect();
	}

	/** 上传localDir下的所有文件到remoteDir */
	public void uploadMultiFile(String localDir, String remoteDir, UploadProgressListener listener) throws IOException {
		if (!open()) {
			listener.onUploadProgress(FTP_CONNECT_FAIL, 0, null);
			return;
		}
		// A failed create, such as for a folder that already exists, is ignored; only changing
		// into the folder decides whether uploading starts.
		ftpClient.makeDirectory(remoteDir);
		boolean ok = ftpClient.changeWorkingDirectory(remoteDir);
		File[] files = new File(localDir).listFiles();
		// Subfolders are skipped, and once a store fails ok ends the loop, so the remaining files
		// are not sent.
		for (int i = 0; ok && files != null && i < files.length; i++) {
			if (!files[i].isFile())
				continue;
			InputStream in = new FileInputStream(files[i]);
			try {
				ok = ftpClient.storeFile(files[i].getName(), in);
			} finally {
				in.close();
			}
		}
		// The result step comes before the disconnect step, so the listener gets two calls.
		listener.onUploadProgress(ok ? FTP_UPLOAD_SUCCESS : FTP_UPLOAD_FAIL, 0, null);
		close();
		listener.onUploadProgress(FTP_DISCONNECT_SUCCESS, 0, null);
	}

	/** 下载remoteDir下的fileName到localDir；zip文件解压到localDir后删除 */
	public void downloadSingleFile(String remoteDir, String localDir, String fileName, DownLoadProgressListener listener)
			throws IOException {
		if (!open()) {
			listener.onDownLoadProgress(FTP_CONNECT_FAIL, 0, null);
			return;
		}
		// remoteDir is joined to fileName with no separator, so it must end with one, as in /data/
		// plus a.zip.
		FTPFile[] found = ftpClient.listFiles(remoteDir + fileName);
		if (found.length == 0) {
			listener.onDownLoadProgress(FTP_FILE_NOTEXISTS, 0, null);
			close();
			return;
		}
		// size is at least 1, so the divisions below cannot divide by zero when the server reports
		// 0 or a negative size.
		long size = Math.max(found[0].getSize(), 1), done = 0, step = 0;
		File local = new File(localDir, fileName);
		local.getParentFile().mkdirs();
		InputStream in = ftpClient.retrieveFileStream(remoteDir + fileName);
		if (in == null) {
			listener.onDownLoadProgress(FTP_CONNECT_FAIL, 0, null);
			close();
			return;
		}
		OutputStream out = new FileOutputStream(local);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
			done += n;
			// Reports only when a new twentieth is crossed. With size 1000, done 120 gives step 2
			// and a report of 12, and later reads stay silent until done reaches 150.
			if (done * 20 / size > step) {
				step = done * 20 / size;
				listener.onDownLoadProgress(FTP_DOWN_LOADING, done * 100 / size, null);
			}
		}
		out.close();
		in.close();
		// Called after the data stream is closed to finish the transfer and read the server's
		// final reply; false means no unzip and no success step.
		boolean ok = ftpClient.completePendingCommand();
		if (ok && fileName.endsWith(".zip")) {
			unzip(local, new File(localDir));
			// The archive is removed after unpacking, yet the success step still passes its File.
			local.delete();
		}
		if (ok)
			listener.onDownLoadProgress(FTP_DOWN_SUCCESS, 100, local);
		close();
		listener.onDownLoadProgress(FTP_DISCONNECT_SUCCESS, 0, null);
	}

	private static void unzip(File zip, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		byte[] buf = new byte[8192];
		try {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				File f = new File(dir, e.getName());
				// Entries whose paths resolve outside dir are skipped silently, and the rest are
				// still unpacked.
				if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
					continue;
				if (e.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
