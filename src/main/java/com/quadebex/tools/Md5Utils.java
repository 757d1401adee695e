/*
 * Produces lowercase hexadecimal MD5 digests of strings, encoded as UTF-8, and of file contents.
 * Failures are either reported through ProviderErrorHandler or printed, and each one yields a
 * fallback that is not a hash: md5String returns its input and md5File returns an empty string.
 */
package com.quadebex.tools;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    public final static String md5String(String s) {
        
        // Empty or null input returns "" without hashing.
        if(TextUtils.isEmpty(s)) {
            return "";
        }
        
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.toString();
            ProviderErrorHandler.reportFailure();
            // Without an MD5 provider the original string is returned, so callers may receive
            // unhashed text.
            return s;
        }

        try {
            byte[] bytes = mDigest.digest(s.getBytes("utf8"));

            StringBuilder hashedVal = new StringBuilder(bytes.length * 2);

            for (int i = 0; i < bytes.length; i++) {
                // Each byte gives two hex digits, high nibble first. For 0xAB (-85) the shift
                // sign-extends, but the 0xf mask leaves 10, so the digits are "a" then "b".
                int digit = (bytes[i] >> 4) & 0xf;
                hashedVal.append(Character.forDigit(digit, 16));
                digit = bytes[i] & 0xf;
                hashedVal.append(Character.forDigit(digit, 16));
            }
            return hashedVal.toString();
        } catch (UnsupportedEncodingException e) {
            e.toString();
            ProviderErrorHandler.reportFailure();
        }

        return s;
    }

    public final static String md5File(String file) {
        String retStr = "";

        InputStream fis = null;
        byte[] buffer = new byte[4096];
        int numRead = 0;
        MessageDigest md5;
        try {
            fis = new FileInputStream(file);
            boolean empty = true;
            md5 = MessageDigest.getInstance("MD5");
            // An empty file returns "" rather than the digest of zero bytes.
            numRead = fis.read(buffer);
            
            if(numRead > 0) {
                empty = false;
                while (numRead > 0) {
                    md5.update(buffer, 0, numRead);
                    numRead = fis.read(buffer);
                }
            }
            
            if(empty) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after the whole file has been read, so md5 has been assigned.
        byte[] b = md5.digest();

        retStr = toHex(b, 0, b.length);

        return retStr;
    }

    private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Builds 2*len characters from b[offset, offset+len). The masks keep each index within 0 to 15
     * for negative bytes too, so 0x0F gives "0f".
     */
    private static String toHex(byte[] b, int offset, int len) {
        StringBuffer sb = new StringBuffer(len * 2);
        for (int i = offset, end = offset + len; i < end; i++) {
            int highDigit = (b[i] & 0xF0) >> 4;
            char highHex = HEX_DIGITS[highDigit];
            int lowDigit = b[i] & 0x0F;
            char lowHex = HEX_DIGITS[lowDigit];
            sb.append(highHex);
            sb.append(lowHex);
        }
        return sb.toString();
    }
}
