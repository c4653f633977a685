package android;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XorDecryptor
{
    /**
     * Falls back to the platform default charset if UTF-8 is unsupported.
     */
    public static String decrypt(final String encoded, final String key) {
        try {
            return new String(xorWithKey(Base64.decode(encoded, Base64.NO_WRAP), key), "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            return new String(xorWithKey(Base64.decode(encoded, Base64.NO_WRAP), key));
        }
    }
    
    // XORs the bytes in place with the key, repeating the key as needed.
    private static byte[] xorWithKey(final byte[] data, final String key) {
        final int dataLength = data.length;
        final int keyLength = key.length();
        int i = 0;
        int keyIndex = 0;
        // With a 3-char key, byte 4 uses key char 1. Only each char's low 8 bits are used. An
        // empty key throws on the first byte.
        while (i < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= (byte)key.charAt(keyIndex);
            ++i;
            ++keyIndex;
        }
        return data;
    }
}
