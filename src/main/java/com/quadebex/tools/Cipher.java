/*
 * Wraps the native encryptRaw and decryptRaw from the iks library, which loads when the class is
 * initialised. String forms travel as lowercase hex, two characters per byte, while byte forms
 * pass straight through. Each public method passes a fixed salt, so a value only decrypts through
 * the method with the same salt: encrypt with decrypt, encryptLong with decryptLong, and
 * encryptTagged with decryptTagged.
 */
package com.quadebex.tools;

import java.util.Locale;

/**
 * Cipher, present cryptographic funtions
 */
public class Cipher {
	static {
		System.loadLibrary("iks");
	}

	private Cipher() {}
	
	public static String encrypt(String text) {
		return encryptHex(text, 1);
	}
	
	public static byte[] encryptBytes(byte[] text) {
		return encryptRaw(text, 1);
	}
	
	public static String decrypt(String text) {
		return decryptHex(text, 1);
	}

	public static byte[] decryptBytes(byte[] text) {
		return decryptRaw(text, 1);
	}

	public static String encryptLong(long num) {
		return encryptHex(String.valueOf(num), 2);
	}
	
	public static long decryptLong(String num) {
		try {
			// Any failure here gives 0, including decrypted text that is not a number.
			return Long.parseLong(decryptHex(num, 2));
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static String encryptTagged(String text) {
		return encryptHex(String.valueOf(text), 3);
	}
	
	public static String decryptTagged(String text) {
		return decryptHex(String.valueOf(text), 3);
	}
	
	public static String encryptLongTagged(long num) {
		return encryptHex(String.valueOf(num), 4);
	}
	
	/**
	 * 将普通字符串用加密函数加密成密文
	 * @param text 普通字符串
	 * @return 密文
	 */
	private static String encryptHex(String text, int salt) {
		String result = "";
		try {
			byte[] enc = encryptRaw(text.getBytes(), salt);
			for (int i=0; i<enc.length; i+=1) {
				// Masking with 0xFF maps byte -1 to "ff" instead of a sign-extended value, and a
				// one-digit result is padded, so 10 becomes "0a".
				String hex = Integer.toHexString(enc[i] & 0xFF);
				if(hex.length() == 1){
					result += "0" + hex;
				} else {
					result += hex;
				}
			}
			return result.toLowerCase(Locale.US);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached only if encryption throws, and then the plain text comes back unencrypted.
		return text;
	}
	
	private static String decryptHex(String cipherText, int salt) {
		String result = "";
		byte[] bts = null;
		if (cipherText != null) {
			int length = cipherText.length();
			// An odd length cannot split into byte pairs, so it gives an empty string, as a null
			// input does below.
			if (length % 2 == 1) {
				return "";
			} else {
				bts = new byte[length / 2];
				for (int i = 0; i != length / 2; i++) {
					// Each pair is read in base 16 and narrowed, so "ff" gives 255 and then byte
					// -1. A non-hex pair throws NumberFormatException here, outside the try.
					bts[i] = (byte) Integer.parseInt(cipherText.substring(i * 2, i * 2 + 2), 16);
				}
			}
		}
		
		if (bts == null) {
			return result;
		} else {
			try {
				return new String(decryptRaw(bts, salt));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only if native decryption throws, and then the hex input comes back as is.
		return cipherText;
	}
	
	private static native byte[] encryptRaw(byte[] text, int salt);
	private static native byte[] decryptRaw(byte[] text, int salt);
	
}
