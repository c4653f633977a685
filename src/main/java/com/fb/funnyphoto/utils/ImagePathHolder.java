package com.fb.funnyphoto.utils;

public class ImagePathHolder {

    /** The last saved photo. */
    public static String path;

}
