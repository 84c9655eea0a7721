/*
 * Lazy singleton string cache in an "ACache" folder under the app cache directory. Each key maps
 * to one UTF-8 file: put writes or deletes it, getAsString reads it whole, and clear empties the
 * folder. I/O failures are swallowed, so put drops the entry and getAsString returns null.
 */
package com.elterel.base.util;

import android.content.Context;

import com.elterel.base.FinApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：每个key存为缓存目录下的一个文件
 */
public class ACache {
	private static ACache instance;
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	/** 应用缓存目录下的 ACache 文件夹 */
	public static synchronized ACache get() {
		if (instance == null) {
			Context context = FinApplication.getContext();
			instance = new ACache(new File(context.getCacheDir(), "ACache"));
		}
		return instance;
	}

	private File file(String key) {
		// The file name is the decimal hash of the key, so key "a" is stored as file "97".
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	/** 保存字符串，value 为 null 时删除 */
	public void put(String key, String value) {
		if (value == null) {
			file(key).delete();
			return;
		}
		// Made again before each write, since the directory can be removed after construction.
		cacheDir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			file(key).delete();
		} finally {
			FileUtil.closeQuietly(out);
		}
	}

	/** 读取字符串，没有时返回 null */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			// The array is sized from the file length, so readFully fills it exactly.
			byte[] data = new byte[(int) f.length()];
			new DataInputStream(in).readFully(data);
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			FileUtil.closeQuietly(in);
		}
	}

	/** 清空全部缓存 */
	public void clear() {
		// Only files directly inside the folder are deleted.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
