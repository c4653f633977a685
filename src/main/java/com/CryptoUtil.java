package com;

/**
 * The code keeps its own strings hidden behind encrypt(""). This hands its argument back
 * unchanged.
 */
public class CryptoUtil {

    public static String encrypt(String text) {
        return text;
    }

}
