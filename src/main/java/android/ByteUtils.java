package android;

import java.util.Arrays;

public class ByteUtils {

    public static byte[] combine(byte[] first, byte[] second) {
        byte[] combined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, combined, first.length, second.length);
        return combined;
    }

}
