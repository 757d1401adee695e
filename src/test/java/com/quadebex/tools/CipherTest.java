package com.quadebex.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherTest {

    private static byte[] raw(String name, byte[] text, int salt) throws Exception {
        Method m = Cipher.class.getDeclaredMethod(name, byte[].class, int.class);
        m.setAccessible(true);
        return (byte[]) m.invoke(null, text, salt);
    }

    @Test
    public void everySaltRoundTripsAndKeysItsOwnStream() throws Exception {
        byte[] body = "<req><param>x</param></req>".getBytes("UTF-8");
        byte[][] encrypted = new byte[5][];
        for (int salt = 1; salt <= 4; salt++) {
            encrypted[salt] = raw("encryptRaw", body, salt);
            assertEquals(body.length, encrypted[salt].length);
            assertFalse(Arrays.equals(body, encrypted[salt]));
            assertArrayEquals(body, raw("decryptRaw", encrypted[salt], salt));
        }
        assertFalse(Arrays.equals(encrypted[1], encrypted[2]));
        assertFalse(Arrays.equals(encrypted[3], encrypted[4]));
    }

    @Test
    public void publicPairsRoundTripAndMatchTheDocumentedStream() {
        // The server stand-in repeats the stream written at the top of src/main/jni/cipher.c.
        assertEquals("e4df98", Cipher.encrypt("abc"));
        assertEquals("bf6d", Cipher.encryptLong(42));
        assertEquals("名片 abc", Cipher.decrypt(Cipher.encrypt("名片 abc")));
        assertEquals(1234567890123L, Cipher.decryptLong(Cipher.encryptLong(1234567890123L)));
        assertEquals("http://h/%s", Cipher.decryptTagged(Cipher.encryptTagged("http://h/%s")));
        byte[] body = {0, 1, (byte) 0xff, 10};
        assertArrayEquals(body, Cipher.decryptBytes(Cipher.encryptBytes(body)));
        assertEquals(0, Cipher.decryptLong(Cipher.encrypt("not a number")));
        assertEquals("", Cipher.decrypt("abc"));
    }
}
