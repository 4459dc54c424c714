/*
 * Builds a new Typeface from the asset fonts/debussy.ttf on every call to getTypeface.
 */
package dnt.vila.com.dnt.database;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceHandle {
    public static Typeface mTypeface;

    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/debussy.ttf");
    }
}
