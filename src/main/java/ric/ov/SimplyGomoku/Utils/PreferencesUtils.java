package ric.ov.SimplyGomoku.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This class contains parameters and methods for handling preferences and the profile status (such as in-game data).
 */
public final class PreferencesUtils {

    /**
     * The name of the shared preferences file.
     */
    private static final String PREFERENCES_NAME = "settings";

    /**
     * Private constructor that should never be instantiated.
     */
    private PreferencesUtils() {
        throw new AssertionError();
    }

    //region Shared preferences data

    /**
     * Get the shared preferences data.
     *
     * @param ctx the current window context of preference.
     * @return Shared preferences used by this application.
     */
    public static SharedPreferences getShared(Context ctx) {
        // This is the private file "settings", separate from the default preferences returned by
        // getSettings. clearShared and clearSettings each empty only their own store.
        return ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Save shared preferences of type Integer by key.
     *
     * @param ctx   the current window context of preference.
     * @param key   the key to save.
     * @param value the value to save.
     */
    public static void saveSharedInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getShared(ctx).edit();
        editor.putInt(key, value);
        // commit() writes synchronously on the calling thread and returns a success flag that is
        // ignored here. The other setters behave the same way.
        editor.commit();
    }

    /**
     * Save shared preferences of type Long by key.
     *
     * @param ctx   the current window context of preference.
     * @param key   the key to save.
     * @param value the value to save.
     */
    public static void saveSharedLong(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = getShared(ctx).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Save shared preferences of type String by key.
     *
     * @param ctx   the current window context of preference.
     * @param key   the key to save.
     * @param value the value to save.
     */
    public static void saveSharedString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getShared(ctx).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Save shared preferences of type Boolean by key.
     *
     * @param ctx   the current window context of preference.
     * @param key   the key to save.
     * @param value the value to save.
     */
    public static void saveSharedBool(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = getShared(ctx).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Clear specific shared preferences key.
     *
     * @param ctx the current window context of preference.
     * @param key the key to remove.
     */
    public static void clearSharedKey(Context ctx, String key) {
        SharedPreferences preferences = getShared(ctx);
        // The contains check avoids opening an editor and writing when the key is absent.
        if (preferences.contains(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Clear all shared preferences data.
     *
     * @param ctx the current window context of preference.
     */
    public static void clearShared(Context ctx) {
        SharedPreferences.Editor editor = getShared(ctx).edit();
        // This removes every key in the "settings" file only. Values under getSettings remain.
        editor.clear();
        editor.commit();
    }

    //endregion

    /**
     * Get the settings.
     *
     * @param ctx the current window context of preference.
     * @return Settings preferences used by this application.
     */
    public static SharedPreferences getSettings(Context ctx) {
        // This is the default preferences file, which is a different file from "settings" despite
        // the method name.
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Save settings data of type Integer.
     *
     * @param ctx   the current window context of preference.
     * @param key   the key to edit.
     * @param value the value to edit.
     */
    public static void saveSettingInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getSettings(ctx).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Save settings data of type String.
     *
     * @param ctx   the current window context of preference.
     * @param key   the key to edit.
     * @param value the value to edit.
     */
    public static void saveSettingString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getSettings(ctx).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Remove all settings data.
     *
     * @param ctx the current window context of preference.
     */
    public static void clearSettings(Context ctx) {
        SharedPreferences.Editor editor = getSettings(ctx).edit();
        // This removes only the default preferences. The "settings" file is untouched.
        editor.clear();
        editor.commit();
    }

}
