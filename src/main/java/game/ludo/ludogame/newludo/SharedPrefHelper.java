/*
 * Wraps one SharedPreferences handle on "ludo_pref"; each getter supplies its own default for a
 * missing key.
 */
package game.ludo.ludogame.newludo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the game's settings and balance in the "ludo_pref" file that the screens also
 * open directly.
 */
public class SharedPrefHelper {
    private final SharedPreferences prefs;

    public SharedPrefHelper(Context context) {
        prefs = context.getSharedPreferences("ludo_pref", Context.MODE_PRIVATE);
    }

    /** A switch such as "musicplay"; off when it was never set. */
    public boolean getCondi(String key) {
        return prefs.getBoolean(key, false);
    }

    public long getLongValue(String key) {
        // Returns 0 when the key was never written.
        return prefs.getLong(key, 0);
    }

    public void setLongValue(String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // Returns an empty string for a missing key.
        return prefs.getString(key, "");
    }
}
