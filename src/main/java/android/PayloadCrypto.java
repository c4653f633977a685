/*
 * Encrypts and decrypts string payloads with AES under a key from AppDataManager, packed as Base64
 * text. encryptPayload joins the IV, a block from KeyDeriver and the ciphertext. decryptPayload
 * takes the IV from the first 16 bytes and the ciphertext from byte 48 on. Both return an empty
 * string on failure.
 */
package android;

import android.util.Base64;

import com.AppDataManager;

import java.util.Arrays;
import java.util.UUID;

import static com.CryptoUtil.encrypt;

public class PayloadCrypto {

    private static final String logTag = encrypt("");
    private static final String charsetName = encrypt("");

    private static String generateRandomKey() {
        // The first 16 characters of a random UUID string are hex digits with two hyphens, giving
        // 16 ASCII bytes for the IV.
        return UUID.randomUUID().toString().substring(0, 16);
    }

    public static String decryptPayload(String encrypted) {
        try {
            final byte[] temp = Base64.decode(encrypted, Base64.NO_WRAP);
            final byte[] iv = Arrays.copyOfRange(temp, 0, 16);
            // Bytes 16 to 47 are skipped, so the ciphertext starts at byte 48.
            final byte[] compareKey = Arrays.copyOfRange(temp, 48, temp.length);
            final byte[] decryptData = AesUtils.decrypt(getSecretKey().getBytes(charsetName), iv,
                    compareKey);
            if (decryptData != null) {
                return new String(decryptData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logEvent(logTag, encrypted);
        }
        // Any exception or null decryption result yields an empty string.
        return "";
    }

    private static String getSecretKey() {
        return AppDataManager.getInstance().getNetKey();
    }

    public static String encryptPayload(String data) {
        String iv = generateRandomKey();
        try {
            byte[] encrypted = AesUtils.encrypt(getSecretKey(), iv, data.getBytes(charsetName));
            byte[] newKey = KeyDeriver.deriveKey(getSecretKey(), data);
            byte[] temp = ByteUtils.combine(ByteUtils.combine(iv.getBytes(), newKey), encrypted);
            return new String(Base64.encode(temp, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
