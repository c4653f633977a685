package android;

import java.security.GeneralSecurityException;

public class HmacUtil {

    /**
     * HMAC-SHA256 of the data under the key, as hex.
     */
    public static String hash(String data, String key) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : KeyDeriver.deriveKey(key, data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

}
