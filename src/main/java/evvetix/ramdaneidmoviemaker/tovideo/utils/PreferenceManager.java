/*
 * Wraps one private SharedPreferences file named "preferences" in static getters and setters, with
 * every int setter going through putInt. init must run before any accessor, because they all use
 * the static field it sets. Writes use apply, so they reach the disk asynchronously, while getters
 * see the new value at once.
 */
package evvetix.ramdaneidmoviemaker.tovideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences. BaseActivity calls init before any subclass reads
 * or writes a value.
 */
public class PreferenceManager {

    /**
     * Null until init runs. It is taken from the application context, so no activity is kept alive
     * by it.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static void putInt(String key, int value) {
        // apply does not block the calling thread and reports no failure, unlike commit.
        preferences.edit().putInt(key, value).apply();
    }

    public static int getActionBarSize() {
        // Each getter returns 0 for a key that has never been written.
        return preferences.getInt("actionBarSize", 0);
    }

    public static void setActionBarSize(int size) {
        putInt("actionBarSize", size);
    }

    public static int getSelectionState() {
        return preferences.getInt("selectionState", 0);
    }

    public static void setSelectionState(int state) {
        putInt("selectionState", state);
    }

    public static int getDraftCounter() {
        return preferences.getInt("draftCounter", 0);
    }

    public static void setDraftCounter(int counter) {
        putInt("draftCounter", counter);
    }

    /**
     * The theme, music and frame indexes and the edit mode are only written in this class; none of
     * them has a getter here.
     */
    public static void setThemeIndex(int index) {
        putInt("themeIndex", index);
    }

    public static void setMusicIndex(int index) {
        putInt("musicIndex", index);
    }

    public static void setFrameIndex(int index) {
        putInt("frameIndex", index);
    }

    /**
     * editMode must not be null, because it is unboxed to a boolean for putBoolean.
     */
    public static void setEditMode(Boolean editMode) {
        preferences.edit().putBoolean("editMode", editMode).apply();
    }
}
