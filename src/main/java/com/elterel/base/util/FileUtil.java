/*
 * File helpers around a fixed folder on external storage. They cover quiet closing, existence
 * checks, and copying a resource or a file into a directory through one shared stream copy. Copy
 * failures are logged, not thrown.
 */
package com.elterel.base.util;

import android.content.Context;
import android.os.Environment;

import com.elterel.base.util.log.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具与存储目录
 */
public class FileUtil {
	/**
	 * Read once when the class loads, so it takes the external storage path as it is at that
	 * moment.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/elterel";
	/** 缓存目录（图片、异常日志等，"清除缓存"会清空），以 / 结尾 */
	public static final String FILE_ROOT = ROOT + "/cache/";
	/** 下载目录（升级安装包），不以 / 结尾 */
	public static final String CLIENT_ROOT = ROOT + "/download";
	/** 日志目录 */
	public static final String LOG_ROOT = ROOT + "/log";

	/**
	 * Null is ignored and close errors are dropped, so this can run in finally for streams that
	 * never opened.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** 删除文件或整个目录（同 CacheUtil.deleteFile） */
	public static void deleteFile(File file) {
		CacheUtil.deleteFile(file);
	}

	/** 把 raw（或 drawable/mipmap 图片）资源存为 FILE_ROOT 下的 fileName */
	public static void saveRawToSD(Context context, String fileName, int resId) {
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(resId);
			new File(FILE_ROOT).mkdirs();
			// FILE_ROOT already ends with "/", so plain concatenation forms the path.
			copy(in, new File(FILE_ROOT + fileName));
		} catch (IOException e) {
			LogUtil.e("FileUtil", e.toString());
		} finally {
			closeQuietly(in);
		}
	}

	/** 把 src 复制到 destDir 下，文件名为 newName */
	public static void copyFileAndRename(File src, File destDir, String newName) {
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			destDir.mkdirs();
			// The directory is created first, and an existing file with that name is overwritten.
			copy(in, new File(destDir, newName));
		} catch (IOException e) {
			LogUtil.e("FileUtil", e.toString());
		} finally {
			closeQuietly(in);
		}
	}

	private static void copy(InputStream in, File dest) throws IOException {
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8192-byte blocks until read reports the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			// Only the output is closed here; the input stays open for the caller's finally.
			closeQuietly(out);
		}
	}
}
