/*
 * Holds a hand's position and bitmap; the constructor sets only these two, leaving mMatrix and
 * mPaint null.
 */
package dnt.vila.com.dnt.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class Hand {
    public Point mPosition;
    public Bitmap mBitmap;
    public Matrix mMatrix;
    public Paint mPaint;


    public Hand(Point point, Bitmap bitmap) {
        mPosition = point;
        mBitmap = bitmap;
    }

}
