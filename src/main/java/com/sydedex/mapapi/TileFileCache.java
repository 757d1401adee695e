/*
 * Stores tile images on disk in blocks of 128 × 128 columns and rows per zoom level. Each block
 * has a .dat file of appended records, each a 4-byte big-endian length followed by the bytes. It
 * also has an .idx file of 16384 four-byte big-endian slots, each holding the offset of a tile's
 * record, with −1 meaning absent. saveTile writes the record before its slot, and loadTile follows
 * a slot into the data file and passes the bytes to the decoder, which setDecoder must supply
 * first.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

final class TileFileCache {
	private String cacheDir = "/sdcard/Sydedex/RMap";
	private TileDecoder decoder = null;

	/**
	 * isInSD true picks the app's internal files directory. false uses external storage only when
	 * its state is mounted, and the internal directory otherwise. The directory is created if it
	 * is missing.
	 */
	public TileFileCache(Context context, boolean isInSD) {
		if (isInSD) {
			this.cacheDir = String.valueOf(context.getFilesDir().getPath())
					+ "/Sydedex/RMap";
		} else {
			if (!Environment.getExternalStorageState().equals("mounted")) {
				this.cacheDir = String.valueOf(context.getFilesDir().getPath())
						+ "/Sydedex/RMap";
			} else {
				this.cacheDir = String.valueOf(Environment
						.getExternalStorageDirectory().getPath())
						+ "/Sydedex/RMap";
			}
		}
		File dir = new File(this.cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Groups tiles into blocks by column/128 and row/128, and groups blocks into folders of ten in
	 * each direction. Column 3000, row 1500, zoom 12 gives blocks 23 and 11 and the stem
	 * cacheDir/12/2/1/12_23_11 for .idx and .dat. Folders are created only when readOnly is false.
	 */
	private String[] buildFilePaths(int column, int row, int zoom, boolean readOnly)
	{
	    int aColumn = column / 128;
	    int aRow = row / 128;
	    int m = aColumn / 10;
	    int n = aRow / 10;
	    String[] filePaths = new String[2];
	    StringBuilder localStringBuilder = new StringBuilder();
	    localStringBuilder.append(this.cacheDir);
	    localStringBuilder.append("/").append(zoom).append("/").append(m).append("/").append(n).append("/");
	    if (!readOnly) {
	        File localFile = new File(localStringBuilder.toString());
	        if (!localFile.exists()) {
	            localFile.mkdirs();
	        }
	    }
	    localStringBuilder.append(zoom).append("_").append(aColumn).append("_").append(aRow);
	    String str = String.valueOf(localStringBuilder.toString()) + ".idx";
	    filePaths[0] = str;
	    filePaths[1] = (String.valueOf(localStringBuilder.toString()) + ".dat");
	    return filePaths;
	  }
	
	public final void setDecoder(TileDecoder decoder)
	  {
	    this.decoder = decoder;
	  }
	
	/**
	 * Produces little-endian bytes. Callers apply reverseBytes so files hold the value big-endian,
	 * and bytesToInt after reverseBytes undoes both steps.
	 */
	private static byte[] intToBytes(int paramInt)
	  {
	    byte[] arrayOfByte = new byte[4];
	    arrayOfByte[0] = (byte)(0xFF & paramInt);
	    arrayOfByte[1] = (byte)((0xFF00 & paramInt) >> 8);
	    arrayOfByte[2] = (byte)((0xFF0000 & paramInt) >> 16);
	    arrayOfByte[3] = (byte)((paramInt & 0xFF000000) >> 24);
	    return arrayOfByte;
	  }
	
	/**
	 * Acts only on arrays of exactly four bytes; null or other lengths are left unchanged.
	 */
	private static void reverseBytes(byte[] paramArrayOfByte)
	  {
		if (paramArrayOfByte == null)	return;
		if (paramArrayOfByte.length != 4) return ;
		byte value;
		value = paramArrayOfByte[0];
		paramArrayOfByte[0] = paramArrayOfByte[3];
		paramArrayOfByte[3] = value;
		value = paramArrayOfByte[1];
		paramArrayOfByte[1] = paramArrayOfByte[2];
		paramArrayOfByte[2] = value;
	  }
	
	private static int bytesToInt(byte[] paramArrayOfByte)
	  {
	    return paramArrayOfByte[0] & 0xFF | 0xFF00 & paramArrayOfByte[1] << 8 | 0xFF0000 & paramArrayOfByte[2] << 16 | paramArrayOfByte[3] << 24 & 0xFF000000;
	  }
	
	/**
	 * Slot within the block: (column mod 128) × 128 + row mod 128. Column 3000, row 1500 gives 56
	 * × 128 + 92 = 7260, at byte 29040 of the .idx file. Negative inputs can give a negative slot,
	 * which both callers reject.
	 */
	private static int indexOf(int column, int row)
	  {
	    return column % 128 * 128 + row % 128;
	  }
	
	/**
	 * Returns null when the index, slot, data file or record is missing or short. Otherwise it
	 * returns a new key whose size is the decoder's result.
	 */
	public final TileKey loadTile(TileKey tile)
	  {
		TileKey localTileKey = null;
		int i = tile.column;
		int j = tile.row;
		int k = tile.zoom;
		RandomAccessFile access0 = null;
		RandomAccessFile access1 = null;
		String[] filepaths = buildFilePaths(i, j, k, true);
		if(filepaths == null) return localTileKey;
		if(filepaths.length != 2) return localTileKey;
		if (filepaths[0].equals("") || filepaths.equals(""))	return localTileKey;
		File localFiles = new File(filepaths[0]);

		if (localFiles.exists())
		{
			int index = indexOf(i, j);
			if (index < 0) return localTileKey;
			try {
				access0 = new RandomAccessFile(localFiles, "r");
			} catch (FileNotFoundException localFileNotFoundException) {
				localFileNotFoundException.printStackTrace();
			}
			if (access0 != null) {
				long l = index * 4;
				try {
					access0.seek(l);
				} catch (IOException localIOException0) {
					localIOException0.printStackTrace();
				}
				int value = -1;
				byte[] arrayOfByte = new byte[4];
				try {
					// A short read becomes four 0xFF bytes, which decode to −1 and count as
					// absent, like an unfilled slot.
					if (access0.read(arrayOfByte, 0, 4) != 4) Arrays.fill(arrayOfByte, (byte) -1);
				} catch (IOException localIOException1) {
					localIOException1.printStackTrace();
				}
				reverseBytes(arrayOfByte);
				value = bytesToInt(arrayOfByte);
				try {
					access0.close();
				} catch (IOException localIOException2) {
					localIOException2.printStackTrace();
				}
				if (value < 0)	return localTileKey;

				File localFile = new File(filepaths[1]);
				if (!localFile.exists())	return localTileKey;

				try {
					access1 = new RandomAccessFile(localFile, "r");
				} catch (FileNotFoundException localFileNotFoundException2) {
					localFileNotFoundException2.printStackTrace();
				}

				if (access1 != null) {
					long l2 = value;
					try {
						access1.seek(l2);
					} catch (IOException localIOException6) {
						localIOException6.printStackTrace();
					}
					try {
						// Reads the record header, the payload length stored just before the
						// bytes.
						if (access1.read(arrayOfByte, 0, 4) != 4) Arrays.fill(arrayOfByte, (byte) -1);
					} catch (IOException localIOException7) {
						localIOException7.printStackTrace();
					}
					reverseBytes(arrayOfByte);
					int int1 = bytesToInt(arrayOfByte);
					// A zero or negative length means there is no payload, so the file is closed
					// and null is returned.
					if (int1 <= 0) {
						try {
							access1.close();
						} catch (IOException localIOException8) {
							localIOException8.printStackTrace();
						}
					} else {
						byte[] arrayOfByte2 = new byte[int1];
						try {
							if (access1.read(arrayOfByte2, 0, int1) != int1) arrayOfByte2 = null;
						} catch (IOException localIOException9) {
							localIOException9.printStackTrace();
						}
						try {
							access1.close();
						} catch (IOException localIOException10) {
							localIOException10.printStackTrace();
						}
						if (arrayOfByte2 == null) return localTileKey;
						// decoder must already be set. The last argument joins column, row and
						// zoom with hyphens, e.g. 3000-1500-12.
						int m = this.decoder.decode(
								arrayOfByte2,
								null,
								true,
								String.valueOf(tile.column) + "-"
										+ tile.row + "-" + tile.zoom);
						localTileKey = new TileKey(tile.column, tile.row,
								tile.zoom, false);
						localTileKey.size = m;
					}
				}
			}
		}
		return localTileKey;
	  }
	/**
	 * Synchronized so that concurrent saves cannot interleave appends or slot writes. The
	 * arguments are column, row and zoom, and null or empty data returns false. Saving a tile
	 * again appends a new record and points the slot at it, leaving the older bytes in the .dat
	 * file.
	 */
	public final synchronized boolean saveTile(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3)
	{
	    if (paramArrayOfByte == null) return false;
	    int i = paramArrayOfByte.length;
	    if (i <= 0) return false;
	    boolean bool = false;
	    RandomAccessFile localRandomAccessFile0 = null;
	    RandomAccessFile localRandomAccessFile1 = null;
		String []localStringArray = buildFilePaths(paramInt1,paramInt2,paramInt3, false);
		if(localStringArray == null) return false;
		if(localStringArray.length != 2) return false;
		if (localStringArray[0].equals("") || localStringArray.equals(""))	return false;
	    File fileDat = new File(localStringArray[1]);
	    if (!fileDat.exists()) {
	    	try {
				bool = fileDat.createNewFile();
			} catch (IOException localIOException9) {
				localIOException9.printStackTrace();
			}
	        if (!bool) return false;
	    }
	    // The file length before writing becomes the record's offset. Offsets are stored as int,
	    // so a record must start below 2^31 bytes.
	    long l2 = 0L;
	    try {
			// rws mode writes content and metadata to storage synchronously on each write.
			localRandomAccessFile0 = new RandomAccessFile(fileDat, "rws");
		} catch (FileNotFoundException localFileNotFoundException1) {
			localFileNotFoundException1.printStackTrace();
		}
		if(localRandomAccessFile0 != null){
		
		    boolean writeFailed = false;
		    byte[] arrayOfByte2 = intToBytes(i);
		    reverseBytes(arrayOfByte2);
		    try {
				l2 = localRandomAccessFile0.length();
			} catch (IOException localIOException0) {
				localIOException0.printStackTrace();
			}
		    long l3 = l2;
		    try {
				localRandomAccessFile0.seek(l3);
			} catch (IOException localIOException1) {
				localIOException1.printStackTrace();
			}
		    try {
				localRandomAccessFile0.write(arrayOfByte2);
			} catch (IOException localIOException3) {
				localIOException3.printStackTrace();
				writeFailed = true;
			}
		    try {
				localRandomAccessFile0.write(paramArrayOfByte);
			} catch (IOException localIOException5) {
				localIOException5.printStackTrace();
				writeFailed = true;
			}
		    try {
				localRandomAccessFile0.close();
			} catch (IOException localIOException6) {
				localIOException6.printStackTrace();
			}
		    // A failed data write returns before the index is touched, so no slot points at a
		    // partial record.
		    if (writeFailed) return false;
		
		    File localFileIdx = new File(localStringArray[0]);
		    if (!localFileIdx.exists()) {
		        boolean bool5 = false;
		    	try {
					bool5 = localFileIdx.createNewFile();
				} catch (IOException localIOException10) {
					localIOException10.printStackTrace();
				}
		        if (!bool5) return false;
		    }

		    try {
				localRandomAccessFile1 = new RandomAccessFile(localFileIdx, "rws");
			} catch (FileNotFoundException localFileNotFoundException2) {
				localFileNotFoundException2.printStackTrace();
			}
		
		    if (localRandomAccessFile1 != null)
		    {
			    long l5 = 0L;
			    try {
					l5 = localRandomAccessFile1.length();
				} catch (IOException localIOException11) {
					localIOException11.printStackTrace();
				}
			    // A new index gets 65536 bytes of 0xFF, i.e. 16384 slots of −1, so unwritten slots
			    // read as absent in loadTile.
			    if (l5 == 0L) {
			      byte[] arrayOfByte3 = new byte[65536];
			      Arrays.fill(arrayOfByte3, (byte)-1);
			      try {
					localRandomAccessFile1.write(arrayOfByte3);
				} catch (IOException localIOException12) {
					localIOException12.printStackTrace();
				}
			    }
			    int j = indexOf(paramInt1, paramInt2);
			    if (j < 0) {
			      try {
					localRandomAccessFile1.close();
				} catch (IOException localIOException13) {
					localIOException13.printStackTrace();
				}
			      return false;
			    }
		
			    long l4 = j * 4;
			    try {
					localRandomAccessFile1.seek(l4);
				} catch (IOException localIOException14) {
					localIOException14.printStackTrace();
				}
			    // the index entry holds the offset of the record in the data file
			    byte[] arrayOfByte4 = intToBytes((int)l2);
			    reverseBytes(arrayOfByte4);
			    try {
					localRandomAccessFile1.write(arrayOfByte4);
				} catch (IOException localIOException15) {
					localIOException15.printStackTrace();
				}
			    try {
					localRandomAccessFile1.close();
				} catch (IOException localIOException16) {
					localIOException16.printStackTrace();
				}
		    
			    bool = true;
		    }
		}
		return bool;
	}	
}
