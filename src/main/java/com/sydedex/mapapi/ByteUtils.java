/*
 * Decodes little-endian integers from byte arrays and copies byte ranges between arrays. readInt
 * and readShort treat the byte at the given offset as the lowest-order byte.
 */
package com.sydedex.mapapi;

public final class ByteUtils
{
  /**
   * Needs four bytes starting at paramInt. For example, the bytes 0x01, 0x02, 0x00, 0x00 give
   * 0x0201 = 513.
   */
  public static int readInt(byte[] paramArrayOfByte, int paramInt)
  {
    return ((paramArrayOfByte[(paramInt + 3)] & 0xFF) << 24) + ((paramArrayOfByte[(paramInt + 2)] & 0xFF) << 16) + ((paramArrayOfByte[(paramInt + 1)] & 0xFF) << 8) + (
      (paramArrayOfByte[(paramInt + 0)] & 0xFF) << 0);
  }

  public static short readShort(byte[] paramArrayOfByte, int paramInt)
  {
    return (short)(((paramArrayOfByte[(paramInt + 1)] & 0xFF) << 8) + ((paramArrayOfByte[(paramInt + 0)] & 0xFF) << 0));
  }

  public static void copyBytes(byte[] paramArrayOfByte1, int paramInt1, byte[] paramArrayOfByte2, int paramInt2, int paramInt3)
  {
    byte[] arrayOfByte = new byte[paramInt3];
    System.arraycopy(paramArrayOfByte1, paramInt1, arrayOfByte, 0, paramInt3);
    System.arraycopy(arrayOfByte, 0, paramArrayOfByte2, 0, paramInt3);
  }
}
