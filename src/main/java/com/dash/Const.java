package com.dash;

/**
 * Names shared by the app: the preferences file and the phone-side media folders, which lie under
 * the app's external files folder.
 */
public class Const {
    public static final String SHART_NAME = "rt_settings";
    public static final String PHOTO_FOLDER = "RtPhoto";
    public static final String VIDEO_FOLDER = "RtVideo";
}
