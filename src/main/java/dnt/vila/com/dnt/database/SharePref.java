/*
 * Reads and writes the game's saved settings and counters in one private preferences file named by
 * My_PREFERENCES. Each getter and setter fetches the preferences again through getInstance and
 * stores the result in the static sharedpreferences field, so that field always holds the instance
 * fetched most recently. Setters write with commit, which writes synchronously, so a getter called
 * right afterwards returns the new value.
 */
package dnt.vila.com.dnt.database;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePref {
    public static final String KEY_SOUND = "sound";
    public static final String KEY_SCORE = "score";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_VIBRARATION = "vibraration";
    public static final String My_PREFERENCES = "dnt_game";
    /**
     * A plain static field that is never stored in the preferences, so it starts at 0 each time
     * the class is loaded.
     */
    public static int PopUpAdCount = 0;

    public static SharedPreferences sharedpreferences;

    /**
     * MODE_PRIVATE keeps the file readable only by this app, and every call with the same name
     * resolves to the same stored data.
     */
    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(My_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int getScore(Context context) {
        sharedpreferences = getInstance(context);
        // Returns -1 when no score has been saved, so "never saved" can be told apart from a saved
        // score of 0.
        return sharedpreferences.getInt(KEY_SCORE, -1);
    }

    public static void setScore(Context context, int score) {
        sharedpreferences = getInstance(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(KEY_SCORE, score);
        editor.commit();
    }

    public static int getLevel(Context context) {
        sharedpreferences = getInstance(context);
        // Returns 0 when no level has been saved.
        return sharedpreferences.getInt(KEY_LEVEL, 0);
    }

    public static void setLevel(Context context, int level) {
        sharedpreferences = getInstance(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(KEY_LEVEL, level);
        editor.commit();
    }

    public static boolean getSound(Context context) {
        sharedpreferences = getInstance(context);
        // Defaults to true, so sound stays on until setSound(false) has been stored.
        return sharedpreferences.getBoolean(KEY_SOUND, true);
    }

    public static void setSound(Context context, boolean sound) {
        sharedpreferences = getInstance(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(KEY_SOUND, sound);
        editor.commit();
    }

    public static int getCount(Context context) {
        sharedpreferences = getInstance(context);
        // The key is the literal "count", not a constant, so any change must be made in both
        // getCount and setCount or reads will stop finding the stored value.
        return sharedpreferences.getInt("count", 0);
    }
    public static void setCount(Context context, int count) {
        sharedpreferences = getInstance(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("count", count);
        editor.commit();
    }

    public static int getCountMore(Context context) {
        sharedpreferences = getInstance(context);
        // Uses the literal key "count_more", which must match the one in setCountMore; it returns
        // 0 when nothing is stored.
        return sharedpreferences.getInt("count_more", 0);
    }
    public static void setCountMore(Context context, int count) {
        sharedpreferences = getInstance(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("count_more", count);
        editor.commit();
    }

    // khong hien ra dialog vote nua
    public static boolean getDontShowVote(Context context) {
        // Stores the don't-show flag under the key "show_vote" and returns false until
        // setDontShowVote(true) has been stored.
        sharedpreferences = getInstance(context);
        return sharedpreferences.getBoolean("show_vote", false);
    }
    /**
     * The flag is written under "show_vote", the same key that getDontShowVote reads.
     */
    public static void setDontShowVote(Context context, boolean dontShow) {
        sharedpreferences = getInstance(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("show_vote", dontShow);
        editor.commit();
    }

    // khong hien ra dialog more nua
    public static boolean getDontShowMore(Context context) {
        // Stores the don't-show flag under the key "show_more" and returns false until it has been
        // set.
        sharedpreferences = getInstance(context);
        return sharedpreferences.getBoolean("show_more", false);
    }
    /**
     * Writes under "show_more", which must stay in step with the key in getDontShowMore.
     */
    public static void setDontShowMore(Context context, boolean dontShow) {
        sharedpreferences = getInstance(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("show_more", dontShow);
        editor.commit();
    }
}
