/*
 * Static helpers for the task manager's file handling. They format byte counts for display, create
 * directories, check whether a path is a directory or a regular file, take the last path segment
 * as a file name, and read the free space on external storage. None of them keeps state between
 * calls.
 */
package com.nearme.platform.common.taskmanager.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件操作类
 */
public class FileUtil {

	/**
	 * byte换算
	 * 
	 * @param size byte数量
	 * @return String
	 */
	public static String byteConvert(long size) {
		double kb = 1024;
		double mb = kb * 1024;
		double gb = mb * 1024;
		// Each step needs the value to be strictly above one unit, so exactly 1024 bytes prints as
		// "1024B", while 5,242,880 bytes prints as "5.00MB". Kilobytes are shown without decimals.
		if (size / gb > 1) {
			return (new DecimalFormat("0.00").format(size / gb)) + "GB";
		} else if (size / mb > 1) {
			return (new DecimalFormat("0.00").format(size / mb)) + "MB";
		} else if (size / kb > 1) {
			return (new DecimalFormat("0").format(size / kb)) + "KB";
		} else {
			return String.valueOf(size) + "B";
		}
	}

	/**
	 * 创建目录
	 * 
	 * @param destDirName 目录路径
	 */
	public static void createDirectory(String destDirName) {
		File dir = new File(destDirName);
		if (!dir.exists()) {

			// mkdirs also creates any missing parent directories; its boolean result is discarded.
			dir.mkdirs();
		}

		return;
	}

	/**
	 * 获取SD卡可用存储空间大小
	 * 
	 * @return SD卡可用存储空间大小
	 */
	public static long getAvailableExternalMemorySize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		// blockSize is a long, so the multiplication is done in long arithmetic.
		long availableSize = stat.getAvailableBlocks() * blockSize;
		return availableSize;
	}

	/**
	 * 根据destFilePath获取文件名
	 * 
	 * @param pFilePath 文件路径
	 * @return 根据获取文件名
	 */
	public static String getFilenameByDPath(String pFilePath) {

		String tFilePath = pFilePath;
		// For example, "dir/sub/a.apk" gives "a.apk". A path with no slash is returned unchanged,
		// and one ending in a slash gives an empty string.
		if (pFilePath.lastIndexOf("/") != -1) {
			tFilePath = pFilePath.substring(pFilePath.lastIndexOf("/") + 1);
		}
		return tFilePath;
	}

	/**
	 * 判断文件目录是否存在
	 * 
	 * @param path 文件路径
	 * @return true 文件夹存在<br>
	 *         false 不是文件夹或者不存在
	 */
	public static boolean isDirExist(String path) {
		File file = new File(path);
		// Anything that exists and is not a plain file counts as a directory.
		if (file.exists() && !file.isFile()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 判断文件是否存在
	 * 
	 * @param path 文件路径
	 * @return true 文件存在<br>
	 *         false 文件夹或者不存在
	 */
	public static boolean isFileExist(String path) {
		File file = new File(path);
		// Anything that exists and is not a directory counts as a file.
		if (file.exists() && !file.isDirectory()) {
			return true;
		} else {
			return false;
		}
	}


}
