package android;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XorDecryptorTest {

    @Test
    public void decryptUndoesTheRepeatedKeyXorOfBase64Text() {
        String key = "k3y";
        byte[] text = "hidden text, ü".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < text.length; i++) {
            text[i] ^= (byte) key.charAt(i % key.length());
        }
        assertEquals("hidden text, ü", XorDecryptor.decrypt(Base64.getEncoder().encodeToString(text), key));
    }
}
