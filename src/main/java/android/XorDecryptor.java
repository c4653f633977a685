package android;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XorDecryptor
{
    /**
     * Falls back to the platform default charset if UTF-8 is unsupported.
     */
    public static String decrypt(final String s, final String s2) {
        try {
            return new String(xorWithKey(Base64.decode(s, 2), s2), "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            return new String(xorWithKey(Base64.decode(s, 2), s2));
        }
    }
    
    // XORs the bytes in place with the key, repeating the key as needed.
    private static byte[] xorWithKey(final byte[] array, final String s) {
        final int length = array.length;
        final int length2 = s.length();
        int i = 0;
        int n = 0;
        // With a 3-char key, byte 4 uses key char 1. Only each char's low 8 bits are used. An
        // empty key throws on the first byte.
        while (i < length) {
            int n2 = n;
            if (n >= length2) {
                n2 = 0;
            }
            array[i] ^= (byte)s.charAt(n2);
            ++i;
            n = n2 + 1;
        }
        return array;
    }
}
