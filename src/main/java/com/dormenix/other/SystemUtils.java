package com.dormenix.other;

import java.util.Locale;

public class SystemUtils {

    /**
     * The text of a time label: "mm:ss", with the hours in front ("h:mm:ss") from one hour on.
     */
    public static String getTimerByPts(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
