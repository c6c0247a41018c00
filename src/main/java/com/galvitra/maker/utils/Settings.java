package com.galvitra.maker.utils;

/**
 * Values shared by the screens.
 */
public class Settings
{
    /** Asset path of the title font. */
    public static final String FONT_PATH = "fonts/Roboto-Bold.ttf";
    /** Name of the crop output in the cache dir. */
    public static final String CROPPED_FILE_NAME = "cropped.jpg";
    /** The pick waiting for the storage grant: 1 gallery, 2 camera. */
    public static int pickSource;
}
