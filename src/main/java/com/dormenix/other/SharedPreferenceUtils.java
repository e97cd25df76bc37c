/*
 * Reads and writes app settings as typed key-value pairs in one private SharedPreferences file
 * named by Const.SHART_NAME. Each getter supplies its own default for a key that was never saved.
 * Each setter writes with commit(), which saves synchronously. Some setters return commit's
 * success flag and the others discard it. The int constants are the values stored for the socket
 * model and the command-line type.
 */
package com.dormenix.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.dash.Const;

public class SharedPreferenceUtils {

    /**
     * Values stored under the soketModel key, with TCP (1) as the default getSocketModel returns
     * when nothing is saved.
     */
    public static final int TCP = 1;
    public static final int UDP = 0;

    /**
     * Values for setCmdLineType. CMD_LINE_NONE (0) is what getCmdLineType returns before any type
     * is saved.
     */
    public static final int CMD_LINE_NONE = 0;
    public static final int CMD_LINE_SNOIX = 1;
    public static final int CMD_LINE_IPCAM = 2;
    public static final int CMD_LINE_ANKAI = 3;

    /**
     * 分段录像长度
     * @param context
     * @return
     */
    public static int getRecordLength(Context context) {
        // Falls back to 30 when no length has been saved.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getInt("recordLength", 30);
    }

    /**
     * 设置分段录像长度
     * @param context
     * @param length
     */
    public static void setRecordLength(Context context, int length) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        // commit() writes before returning, so it briefly blocks the calling thread, and its
        // success flag is dropped here.
        sp.edit().putInt("recordLength", length).commit();
    }

    public static int getTakePicCount(Context context) {
        // Defaults to 1 until a count is saved.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getInt("takePicCount", 1);
    }

    public static void setTakePicCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt("takePicCount", count).commit();
    }

    public static boolean getDropflagStatus(Context context) {
        // Defaults to true, so the flag reads as on until it is explicitly set to false.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getBoolean("dropflagStatus", true);
    }


    public static void setDropflagStatus(Context context, boolean state) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean("dropflagStatus", state).commit();
    }

    public static void setIsNotAPModel(Context context, boolean state) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        // This setter and getIsNotAPModel share the key apModelState. The value is stored exactly
        // as passed, with no inversion.
        sp.edit().putBoolean("apModelState", state).commit();
    }

    public static boolean getIsNotAPModel(Context context) {
        // Defaults to false when the key was never written.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getBoolean("apModelState", false);
    }


    public static void setLiveLine(Context context, int line) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        // Any int is accepted, and nothing checks the range.
        sp.edit().putInt("liveLine", line).commit();
    }
    public static int getLiveLine(Context context) {
        // Defaults to 0 until a line is saved.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getInt("liveLine", 0);
    }


    /**
     * ap模式下的ip
     * @param context
     * @param ip
     */
    public static void setIP(Context context, String ip) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        // Stores the string as given, and a null value is passed straight to putString.
        sp.edit().putString("ip", ip).commit();
    }

    /**
     * ap模式下的ip
     * @param context
     * @return
     */
    public static String getIP(Context context) {
        // Returns the saved address, or the built-in default when none is saved.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getString("ip", "192.168.234.1");
    }

    public static int getCacheFrame(Context context) {
        // Defaults to 3 frames when unset.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getInt("cacheFrame", 3);
    }

    public static void setCacheFrame(Context context, int frame) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt("cacheFrame", frame).commit();
    }

    public static boolean getEnableAudio(Context context) {
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getBoolean("enableAudio", false);
    }

    public static boolean setEnableAudio(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        // Returns true only if commit wrote the change to storage, so callers can detect a failed
        // save.
        return sp.edit().putBoolean("enableAudio", enable).commit();
    }

    public static boolean getAudioOpenState(Context context) {
        // Kept under its own key, audioState, separate from enableAudio. Both default to false.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getBoolean("audioState", false);
    }

    public static boolean setAudioOpenState(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        return sp.edit().putBoolean("audioState", enable).commit();
    }

    public static boolean getAutoFixCache(Context context) {
        // Defaults to true, unlike the other boolean flags here apart from dropflagStatus.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getBoolean("autoFixCache", true);
    }

    public static boolean setAutoFixCache(Context context, boolean autoFixCache) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        return sp.edit().putBoolean("autoFixCache", autoFixCache).commit();
    }



    public static int getNoDataReceiveLimit(Context context) {
        // Defaults to 200 when no limit has been saved.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getInt("noDataReceiveLimit", 200);
    }

    public static boolean setNoDataReceiveLimit(Context context, int noDataReceiveLimit) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        return sp.edit().putInt("noDataReceiveLimit", noDataReceiveLimit).commit();
    }

    public static boolean getRvsRecevieState(Context context) {
        // Both rvs flags default to false, and each setter returns whether its commit succeeded.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getBoolean("rvsRecevieState", false);
    }

    public static boolean setRvsRecevieState(Context context, boolean rvsRecevieState) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        return sp.edit().putBoolean("rvsRecevieState", rvsRecevieState).commit();
    }

    public static boolean getRvsEnableSubscribe(Context context) {
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getBoolean("rvsEnableSubscribe", false);
    }

    public static boolean setRvsEnableSubscribe(Context context, boolean rvsEnableSubscribe) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        return sp.edit().putBoolean("rvsEnableSubscribe", rvsEnableSubscribe).commit();
    }

    public static void setSocketModel(Context context, int model) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        // The key is spelled soketModel in both this setter and getSocketModel. Changing it in
        // only one place would make saved values unreadable.
        sp.edit().putInt("soketModel", model).commit();
    }

    public static int getSocketModel(Context context) {
        // A stored value other than TCP or UDP is returned unchanged, because nothing here
        // validates it.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getInt("soketModel", TCP);
    }

    public static void setCmdLineType(Context context, int cmdMsgType) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        // Stored under the key cmdMsgType even though the accessor names say CmdLineType, and
        // getCmdLineType reads the same key.
        sp.edit().putInt("cmdMsgType", cmdMsgType).commit();
    }

    public static int getCmdLineType(Context context) {
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getInt("cmdMsgType", CMD_LINE_NONE);
    }



    public static void setDefaultLanguage(Context context, String language) {
        SharedPreferences sp = context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
        // Any string is stored as given, and nothing checks it against the supported languages.
        sp.edit().putString("language", language).commit();
    }

    public static String getDefaultLanguage(Context context) {
        // Returns "cn" until a language has been saved.
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE).getString("language", "cn");
    }

}
