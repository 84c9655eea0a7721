/*
 * Measures and clears the app's file cache under FileUtil.FILE_ROOT. getDirSize adds up a tree
 * recursively; getCacheSize formats that total as KB or MB, and hasCache checks that it is
 * non-zero. deleteFile removes a file or a whole folder tree, children before parents.
 */
package com.elterel.base.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * CacheUtil
 *
 */
public class CacheUtil {

	/**
	 * 获取缓存文件夹大小
	 * 
	 * @return
	 */
	public static String getCacheSize() {
		String cacheSize;

		File file = new File(FileUtil.FILE_ROOT);

		if (!file.exists()) {
			cacheSize = "0KB";
		} else {
			long fileSize = getDirSize(file);

			// Totals under 512 KB are shown as whole KB. Larger ones are shown in MB rounded
			// half-up to two places, for example 1,572,864 bytes gives "1.50M".
			if (fileSize < 1024 * 512) {
				cacheSize = (fileSize / 1024) + "KB";
			} else {
				float totleSize = ((float) fileSize) / 1024 / 1024;

				BigDecimal bd = new BigDecimal(totleSize).setScale(2,
						BigDecimal.ROUND_HALF_UP);

				cacheSize = bd + "M";
			}
		}

		return cacheSize;
	}

	/**
	 * 判断是否包含缓存目录
	 * 
	 * @return
	 */
	public static boolean hasCache() {
		File file = new File(FileUtil.FILE_ROOT);

		return file.exists() && getDirSize(file) != 0 ;
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param dir
	 *            dir
	 * 
	 * @return long
	 */
	public static long getDirSize(File dir) {
		if (dir == null) {
			return 0;
		}

		if (!dir.isDirectory()) {
			return dir.length();
		}

		long dirSize = 0;

		File[] files = dir.listFiles();

		if (files == null) {
			return 0;
		}

		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				// Each subfolder's own length entry is counted on top of its contents.
				dirSize += file.length();
				dirSize += getDirSize(file); // 如果遇到目录则通过递归调用继续统计
			}
		}

		return dirSize;
	}

	/**
	 * 根据传入文件路径删除文件名,如果是文件夹则将文件夹中的所有文件全部删除
	 * 
	 * @param file
	 */
	public static void deleteFile(File file) {

		if (file.exists()) { // 判断文件是否存在

			if (file.isFile()) { // 判断是否是文件

				file.delete(); // 删除文件

			} else if (file.isDirectory()) { // 否则如果它是一个目录

				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];

				// An empty or unreadable folder is deleted at once. Otherwise its children are
				// removed first, because a folder must be empty before it can be deleted.
				if (files == null || files.length == 0) {
					file.delete(); // 删除文件
					return;
				}

				for (File f : files) { // 遍历目录下所有的文件

					deleteFile(f);
				}
				file.delete(); // 删除文件夹
			}
		}
	}

}
