/*
 * Packs either a single file or the regular files directly inside a directory into one zip
 * archive. zipFiles fills the files list and outputPath, then writeZipFile streams each file into
 * its own entry. written is set only after the archive closes without error, and zipFiles returns
 * that flag.
 */
package com.quadebex.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipCompressor {

	private List files;
	private String outputPath;
	private boolean written;

	public ZipCompressor() {
		files = new ArrayList();
	}

	/**
	 * Returns false for an empty directory, in which case nothing is written, or when writing
	 * the archive fails.
	 */
	public final boolean zipFiles(String inputPath, String outPath) {
		boolean result = false;
		File files = new File(inputPath);
		if (files.isDirectory()) {
			File[] allFiles = files.listFiles();
			if (allFiles.length > 0) {
				this.files.clear();
				for (int i = 0; i < allFiles.length; i++) {
					// Subdirectories are skipped, so nested files are not archived.
					if (allFiles[i].isFile()) {
						this.files.add(allFiles[i].getAbsolutePath());
					}
				}
				outputPath = outPath;
				writeZipFile();
				result = written;
			}
		} else {
			// A non-directory path is archived as it is; a missing file makes writeZipFile fail,
			// so the result is false.
			this.files.clear();
			this.files.add(inputPath);
			outputPath = outPath;
			writeZipFile();
			result = written;
		}
		return result;
	}

	private void writeZipFile() {
		written = false;
		BufferedInputStream origin = null;
		ZipOutputStream out = null;
		try {
			FileOutputStream dest = new FileOutputStream(outputPath);
			out = new ZipOutputStream(
					new BufferedOutputStream(dest));
			byte data[] = new byte[2048];

			for (int i = 0; i < files.size(); i++) {
				FileInputStream fi = new FileInputStream((String) files.get(i));
				origin = new BufferedInputStream(fi, 2048);

				// The entry name is the part after the last slash, e.g. /sdcard/docs/a.txt becomes
				// a.txt, so the archive is flat.
				ZipEntry entry = new ZipEntry(((String) files.get(i))
						.substring(((String) files.get(i)).lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count = 0;
				while ((count = origin.read(data, 0, 2048)) != -1){
					out.write(data, 0, count);
				}
				origin.close();
			}
			out.close();
			// Set only after close succeeds, since closing a ZipOutputStream writes the archive's
			// central directory.
			written = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// After a normal run these closes do nothing; they matter when an exception skipped
			// the closes above.
			try {
				if (origin != null) {
					origin.close();
				}
			} catch (Exception e) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
