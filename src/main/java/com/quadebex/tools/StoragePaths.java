/*
 * Builds directory and file paths under the app folder on external storage. For temp data it falls
 * back to the app's internal files directory when external storage is not mounted. Directory paths
 * end in a slash, so callers append file names directly. Every directory getter except getRootDir
 * creates its directory first and puts a .nomedia marker in it through ensureDirectory.
 */
package com.quadebex.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class StoragePaths {

	/**
	 * Returns "<external>/quadebex/.files/cache/" with a trailing slash, or null when unmounted. It
	 * creates the directory and its .nomedia marker.
	 */
	public static String getCacheDir() {
		String cacheDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			StringBuilder dirBuilder = new StringBuilder();

			dirBuilder.append(Environment.getExternalStorageDirectory()
					.toString());
			dirBuilder.append("/quadebex/.files/cache/");

			cacheDir = dirBuilder.toString();

			File cacheDirFile = new File(cacheDir);

			StoragePaths.ensureDirectory(cacheDirFile);
		} else {
			cacheDir = null;
		}

		return cacheDir;
	}

	/**
	 * Neither checks the mount state nor creates anything; getSnapshotPath relies on
	 * ensureDirectory afterwards.
	 */
	public static String getRootDir() {
		StringBuilder rootDir = new StringBuilder();

		rootDir.append(Environment.getExternalStorageDirectory().toString());
		rootDir.append("/quadebex/");

		return rootDir.toString();
	}

	public static boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the text after the last slash, so "a/b/c.jpg" gives "c.jpg". A path with no slash,
	 * or one ending in a slash such as "a/b/", is returned whole, and null becomes "".
	 */
	public static String getFileName(String path) {
		if (path == null) {
			path = "";
		} else {
			int lastIndex = path.lastIndexOf('/');
			if (lastIndex >= 0 && path.length() > (lastIndex + 1)) {
				path = path.substring(lastIndex + 1);
			}
		}

		return path;
	}

	/**
	 * The path lies in a .upload folder inside getTempDir, so its location follows the mount
	 * state.
	 */
	public static String getUploadPath(Context context, String name) {
		StringBuilder uploadPath = new StringBuilder();
		uploadPath.append(getTempDir(context));
		uploadPath.append(".upload/");

		String uploadDir = uploadPath.toString();
		ensureDirectory(new File(uploadDir));

		uploadDir += name;

		return uploadDir;
	}

	public static String getNameCardDir(Context context) {
		StringBuilder dirPath = new StringBuilder();
		dirPath.append(getTempDir(context));
		dirPath.append(".namecard/");

		String dirStr = dirPath.toString();
		ensureDirectory(new File(dirStr));

		return dirStr;
	}

	public static String getSnapshotPath(String name) {
		StringBuilder uploadPath = new StringBuilder();
		uploadPath.append(StoragePaths.getRootDir());
		uploadPath.append(".snapshot/");

		String uploadDir = uploadPath.toString();

		File dirFile = new File(uploadDir);

		ensureDirectory(dirFile);

		uploadDir += name;

		return uploadDir;
	}
	
	/**
	 * The internal files path is worked out first and replaced by the external root when storage
	 * is mounted. The result is either "<files>/.temp/" or "<external>/quadebex/.temp/".
	 */
	public static String getTempDir(Context context) {
		String tmpDir = null;

		StringBuilder sb = new StringBuilder();

		tmpDir = context.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		if (!tmpDir.endsWith("/")) {
			tmpDir += "/";
		}
		
		if (StoragePaths.isStorageMounted()) {
			tmpDir = StoragePaths.getRootDir();
		}

		sb.append(tmpDir);
		sb.append(".temp/");

		tmpDir = sb.toString();

		File tmpDirFile = new File(tmpDir);

		StoragePaths.ensureDirectory(tmpDirFile);

		return tmpDir;
	}

	private static void ensureDirectory(File dirFile) {
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		// The marker holds one byte; write errors are ignored, so the path getters do not throw
		// from here.
		String ignoreFile = dirFile.getAbsolutePath() + "/" + ".nomedia";
		File ignoreFp = new File(ignoreFile);
		if (!ignoreFp.exists()) {
			FileOutputStream fo = null;
			try {
				fo = new FileOutputStream(ignoreFp);
				byte buf = (byte) 1;
				fo.write(buf);
			} catch (Exception e) {

			} finally {
				if (fo != null) {
					try {
						fo.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
