/*
 * Holds the screen size and scale factors in static fields that setUpEnvi fills from the
 * activity's default display. The other getters here, and Target.setUpTargetEnvi, read these
 * fields, so setUpEnvi must run first; until then the ints and floats left unset keep their
 * default of 0.
 */
package dnt.vila.com.dnt.model;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenPara {
    public static int PLAY_HEIGHT;
    public static int PLAY_WIDTH;
    public static float SCREEN_SCALE;
    public static float SCALE;
    public static float DRAW_SCALE;
    public static float DENSITY;
    public static float GOLDEN_SCALE = 16.0f/9.0f;

    public static void setUpEnvi(Activity activity){
        int width = getActualScreenWidth(activity);
        int height = getActualScreenHeight(activity);
        float f = (float) height / (float) width;
        PLAY_HEIGHT = height;
        PLAY_WIDTH = width;
        DENSITY = activity.getResources().getDisplayMetrics().density;
        // This is the screen width in dp divided by 360. For example, 1080 px at density 3 is 360
        // dp, giving 1.0, while 1440 px at density 3 gives 480/360 ≈ 1.33.
        SCREEN_SCALE = (float)width/DENSITY/360.0f;
        SCALE = 1f;
        DRAW_SCALE = 1f;
    }

    /**
     * The view must already have layout parameters; requestLayout makes the new size take effect.
     */
    public static void setMainLayoutOut(View mainLayout){
        mainLayout.getLayoutParams().height = PLAY_HEIGHT;
        mainLayout.getLayoutParams().width = PLAY_WIDTH;
        mainLayout.requestLayout();
    }

    public static int getActualScreenHeight(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    public static int getActualScreenWidth(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns the cached PLAY_WIDTH; the activity argument is not read.
     */
    public static int getScreenWidth(Activity activity){
        return PLAY_WIDTH;
    }

    public static int getScreenHeight(Activity activity){
        return PLAY_HEIGHT;
    }
    /**
     * Integer division rounds down. With a width of 1080, the space is 1080/73 = 14, so the result
     * is 112.
     */
    public static int getKeyboardWidth(Activity activity){
        int width = getScreenWidth(activity);
        int space = width / 73;
        return space * 8;
    }
    public static int getSpaceHori(Activity activity){
        int width = getScreenWidth(activity);
        return width / 73;
    }

    /**
     * With a width of 1080, the space is 1080/45 = 24, so the result is 240.
     */
    public static int getFlagWidth(Activity activity){
        int width = getScreenWidth(activity);
        int space = width / 45;
        return space * 10;
    }
}
