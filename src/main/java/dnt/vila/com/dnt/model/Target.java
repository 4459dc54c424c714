/*
 * A ball drawn from the mFace bitmap through its own mMatrix, which can carry child balls in mHand
 * that are drawn and joined to it by lines. Its place is held in three Points, mPosition (bitmap
 * corner), mPivot (centre) and mPivotRota (centre used by the distance tests). setPosition and
 * setDP move all three together with the matrix. The constructor creates neither mMatrix nor
 * mPaint, so both must be assigned before draw, translate, setPosition or setDP. The distance
 * tests compare squared centre distances with squared sums of radii, and the reach tests also add
 * HAND_LENGTH.
 */
package dnt.vila.com.dnt.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import dnt.vila.com.dnt.screen.PlayScreen;
import dnt.vila.com.dnt.screen.PlayView;

import java.util.ArrayList;

public class Target {
    public static final int STATE_NORMAL=0;
    public static final int STATE_FLYING =1;

    public int mState;

    public boolean isTarget;

    public Matrix mMatrix;
    public Paint mPaint;

    //bitmap
    public Bitmap mFace;
    /**
     * Used both as the distance-test radius and as the text size in compressTextIntoFace.
     */
    public float mRadius;

    // hand
    public static float HAND_LENGTH = 150;
    public static float BALL_RADIUS = 13;
    public ArrayList<Target> mHand;
    public Point mPosition, mPivot, mPivotRota;
    public float mRotation;
    public float mDRotation, mScale = 1;

    public void draw(Canvas canvas) {
        for (int i = 0; i < mHand.size(); i++) {
            mPaint.setStrokeWidth(2);
            // Connecting lines are drawn only in the three statuses below. The balls are
            // drawn in every status.
            if(PlayView.mStatus == PlayView.GAME_STATUS_PLAYING ||
                    PlayView.mStatus == PlayView.GAME_STATUS_START_FAIL ||
                    PlayView.mStatus == PlayView.GAME_STATUS_START_WINNING){
                // Each line runs from this ball's pivot to the child's rotated pivot, and the
                // child is drawn after it, so the child covers the end of its line.
                canvas.drawLine(mPivot.x, mPivot.y, mHand.get(i).mPivotRota.x, mHand.get(i).mPivotRota.y, mPaint);
            }
            mHand.get(i).draw(canvas);
        }
        // The face is drawn last, so it covers the lines and any child ball under it.
        canvas.drawBitmap(mFace, mMatrix, mPaint);
    }

    /**
     * setPosition uses rw to offset both x and y, which places the bitmap centred on the pivot
     * only when it is square.
     */
    public float W, H, rw, rh;

    public Target() {
        mScale = 1;
        mHand = new ArrayList<>();
        mPosition = new Point();
        mPivot = new Point();
        mPivotRota = new Point();
    }

    /**
     * copy(..., true) returns a mutable bitmap that a Canvas can draw on, and a null config falls
     * back to ARGB_8888. Subtracting the average of descent and ascent centres the text
     * vertically: with a height of 40, ascent -14 and descent 4, the baseline is at 20 + 5 = 25.
     * Levels up to number 69 show their number, and later levels show "S".
     */
    public void compressTextIntoFace() {
        Bitmap.Config bitmapConfig = mFace.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap bitmap = mFace.copy(bitmapConfig, true);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setSubpixelText(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mRadius);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(PlayScreen.LEVEL_COLOR);
        mPaint.setTypeface(PlayScreen.TYPEFACE);
        Canvas can = new Canvas(bitmap);
        int xPos = can.getWidth() / 2;
        int yPos = (int) ((can.getHeight() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
        if(PlayView.mCurrentLevel+1<=69){
            can.drawText("" + (PlayView.mCurrentLevel + 1), xPos, yPos, mPaint);
        }else {
            can.drawText("S", xPos, yPos, mPaint);
        }
        mFace = bitmap;
    }

    /**
     * ScreenPara.setUpEnvi must run first. For example, SCREEN_SCALE 1 and DENSITY 3 give
     * HAND_LENGTH 225 and BALL_RADIUS 19.5.
     */
    public static void setUpTargetEnvi(){
        HAND_LENGTH = 150 * ScreenPara.SCREEN_SCALE * ScreenPara.DENSITY/2f;
        BALL_RADIUS = 13 * ScreenPara.SCREEN_SCALE * ScreenPara.DENSITY/2f;
    }

    public void translate(float tx, float ty) {
        mMatrix.postTranslate(tx, ty);
    }

    /**
     * The translation is added to whatever mMatrix already holds while the Points are overwritten,
     * so the two agree only if the matrix had no translation before.
     */
    public void setPosition(float x, float y) {
        mPosition.x = (int) (x - rw / 2);
        mPosition.y = (int) (y - rw / 2);

        mPivot.x = (int) (x);
        mPivot.y = (int) (y);

        mPivotRota.x = mPivot.x;
        mPivotRota.y = mPivot.y;

        translate(mPosition.x, mPosition.y);
    }

    /**
     * The deltas are ints, so callers round before passing them, and mPivotRota is reset to the
     * new centre.
     */
    public void setDP(int dx, int dy) {
        mPosition.x += dx;
        mPosition.y += dy;

        mPivot.x += dx;
        mPivot.y += dy;

        mPivotRota.x = mPivot.x;
        mPivotRota.y = mPivot.y;

        mMatrix.postTranslate(dx, dy);
    }

    /**
     * Only the matrix and mRotation change; the Points stay where they are.
     */
    public void rotateSelf(float degree) {
        mMatrix.postRotate(degree, this.mPivot.x, this.mPivot.y);
        this.mRotation += degree;
    }

    /**
     * Uses <=, so balls that just touch count as colliding.
     */
    public boolean checkCollision(Target other) {
        return (mPivotRota.x - other.mPivotRota.x) * (mPivotRota.x - other.mPivotRota.x)
                + (mPivotRota.y - other.mPivotRota.y) * (mPivotRota.y - other.mPivotRota.y)
                <= (mRadius + other.mRadius) * (mRadius + other.mRadius);
    }

    public void scaleSelf(float sc) {
        // mScale is the total scale, so the matrix is scaled only by this step's ratio.
        float step = (mScale + sc) / mScale;
        // For example, from mScale 1, sc 0.5 scales the matrix by 1.5; a second 0.5 then scales it
        // by 2/1.5 ≈ 1.33.
        mScale += sc;
        mMatrix.postScale(step, step, mPivot.x, mPivot.y);
    }

    public void addHand(Target target){
    }

    // threshold = HandLength + Radius + Radius
    public boolean checkTarget(Target other) {
        // Reach holds when the centres are at most radius + radius + HAND_LENGTH*SCALE apart, with
        // the boundary included.
        return (mPivotRota.x - other.mPivotRota.x) * (mPivotRota.x - other.mPivotRota.x)
                + (mPivotRota.y - other.mPivotRota.y) * (mPivotRota.y - other.mPivotRota.y)
                <= (mRadius + other.mRadius + HAND_LENGTH* ScreenPara.SCALE) * (mRadius + other.mRadius + HAND_LENGTH* ScreenPara.SCALE);
    }
    /**
     * Adds dp to the reach, so the test holds one step of dp before checkTarget would.
     */
    public boolean checkTargetFuture(Target other, int dp){
        return (mPivotRota.x - other.mPivotRota.x) * (mPivotRota.x - other.mPivotRota.x)
                + (mPivotRota.y - other.mPivotRota.y) * (mPivotRota.y - other.mPivotRota.y)
                <= (mRadius + other.mRadius + HAND_LENGTH*ScreenPara.SCALE +dp) * (mRadius + other.mRadius + HAND_LENGTH*ScreenPara.SCALE +dp);
    }
}
