package com.quadebex.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base64 (RFC 2045 alphabet) for the request fields, the export tokens and the search history.
 * Option bit 0x1 means encode and 0x8 means break lines, as Base64OutputStream passes them. In a
 * decoding table, white space is -5, '=' is -1 and any other character outside the alphabet is -9.
 */
public final class Base64Encoder {

	private static final byte[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	private static final byte WHITE_SPACE = -5;
	private static final byte EQUALS_SIGN = -1;
	private static final byte INVALID = -9;

	private static final byte[] DECODABET = new byte[128];

	static {
		for (int i = 0; i < DECODABET.length; i++) {
			DECODABET[i] = INVALID;
		}
		for (int i = 0; i < ALPHABET.length; i++) {
			DECODABET[ALPHABET[i]] = (byte) i;
		}
		DECODABET[' '] = WHITE_SPACE;
		DECODABET['\t'] = WHITE_SPACE;
		DECODABET['\n'] = WHITE_SPACE;
		DECODABET['\r'] = WHITE_SPACE;
		DECODABET['\f'] = WHITE_SPACE;
		DECODABET['='] = EQUALS_SIGN;
	}

	static byte[] getDecodabet(int options) {
		return DECODABET;
	}

	/**
	 * Encodes the first numSigBytes (1 to 3) of threeBytes into b4, padding with '='.
	 */
	static byte[] encode3to4(byte[] b4, byte[] threeBytes, int numSigBytes, int options) {
		int in = (numSigBytes > 0 ? (threeBytes[0] & 0xff) << 16 : 0)
				| (numSigBytes > 1 ? (threeBytes[1] & 0xff) << 8 : 0)
				| (numSigBytes > 2 ? (threeBytes[2] & 0xff) : 0);
		b4[0] = ALPHABET[(in >>> 18) & 0x3f];
		b4[1] = ALPHABET[(in >>> 12) & 0x3f];
		b4[2] = numSigBytes > 1 ? ALPHABET[(in >>> 6) & 0x3f] : (byte) '=';
		b4[3] = numSigBytes > 2 ? ALPHABET[in & 0x3f] : (byte) '=';
		return b4;
	}

	/**
	 * Decodes four characters at srcOffset into dest and returns the number of bytes written
	 * (1 to 3, fewer when the group ends in '=').
	 */
	static int decode4to3(byte[] src, int srcOffset, byte[] dest, int destOffset, int options) {
		int a = DECODABET[src[srcOffset] & 0x7f];
		int b = DECODABET[src[srcOffset + 1] & 0x7f];
		int out = (a << 18) | (b << 12);
		dest[destOffset] = (byte) (out >>> 16);
		if (src[srcOffset + 2] == '=') {
			return 1;
		}
		out |= DECODABET[src[srcOffset + 2] & 0x7f] << 6;
		dest[destOffset + 1] = (byte) (out >>> 8);
		if (src[srcOffset + 3] == '=') {
			return 2;
		}
		out |= DECODABET[src[srcOffset + 3] & 0x7f];
		dest[destOffset + 2] = (byte) out;
		return 3;
	}

	public static String encode(byte[] source) {
		StringBuilder result = new StringBuilder((source.length + 2) / 3 * 4);
		byte[] group = new byte[3];
		byte[] b4 = new byte[4];
		for (int i = 0; i < source.length; i += 3) {
			int n = Math.min(3, source.length - i);
			System.arraycopy(source, i, group, 0, n);
			encode3to4(b4, group, n, 1);
			for (byte c : b4) {
				result.append((char) c);
			}
		}
		return result.toString();
	}

	/**
	 * White space is skipped. A character outside the alphabet, or a last group of fewer than four
	 * characters, throws IOException.
	 */
	public static byte[] decode(String source) throws IOException {
		ByteArrayOutputStream result = new ByteArrayOutputStream(source.length() * 3 / 4);
		byte[] group = new byte[4];
		byte[] out = new byte[3];
		int pos = 0;
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			byte kind = c < 128 ? DECODABET[c] : INVALID;
			if (kind == WHITE_SPACE) {
				continue;
			}
			if (kind == INVALID) {
				throw new IOException("Invalid character in Base64 data: " + c);
			}
			group[pos++] = (byte) c;
			if (pos == 4) {
				int n = decode4to3(group, 0, out, 0, 0);
				result.write(out, 0, n);
				pos = 0;
				if (n < 3) {
					break;
				}
			}
		}
		if (pos != 0) {
			throw new IOException("Base64 input not properly padded.");
		}
		return result.toByteArray();
	}
}
