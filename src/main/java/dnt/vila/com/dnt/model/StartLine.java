/*
 * Keeps a column of balls that wait below a target, releases them one at a time, and moves them
 * each frame. mIndex points at the next ball to release: releaseBall marks that ball as flying,
 * goOnTop raises the waiting balls toward startPosition, and fly moves the flying balls up until
 * they reach hand distance from the target. When a ball reaches hand distance and does not overlap
 * the target, it is moved out of mBalls into target.mHand.
 */
package dnt.vila.com.dnt.model;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

public class StartLine {
    public int mNum = 0;
    public ArrayList<Target> mBalls = new ArrayList<>();
    public Point mPosition;
    public int startPosition;
    Target mFly;
    int mIndex;
    /**
     * This reads Target.BALL_RADIUS when the object is created, so it reflects setUpTargetEnvi
     * only if that ran first. releaseBall resets it to 0 and goOnTop adds one on each call.
     */
    public int count = (int) Target.BALL_RADIUS;
    public void draw(Canvas canvas) {
        for (int i = 0; i < mBalls.size(); i++) {
            mBalls.get(i).draw(canvas);
        }
    }
    /**
     * Once mIndex reaches the end of the list, the call changes only count, and mNum is left as it
     * was.
     */
    public void releaseBall(View view){
        count = 0;
        if(mIndex<mBalls.size()){
            mNum--;
            mBalls.get(mIndex).mState = Target.STATE_FLYING;
            mIndex++;
        }
    }
    /**
     * Starting at mIndex, each waiting ball that is 5 or more below startPosition moves up by 5.
     * The first waiting ball that is closer than 5 is snapped onto startPosition and the method
     * returns, so balls behind it move only while the front ball is still 5 or more away. For
     * example, a ball at startPosition+3 moves by -3.
     */
    public void goOnTop(){
        if(mIndex>=0){
            count++;
            for(int i = mIndex;i<mBalls.size();i++){
                if(mBalls.get(i).mState == Target.STATE_NORMAL){
                    if(mBalls.get(i).mPivot.y >= startPosition + 5){
                        mBalls.get(i).setDP(0, -5);
                    }else if(mBalls.get(i).mPivot.y < startPosition + 5){
                        mBalls.get(i).setDP(0, -(mBalls.get(i).mPivot.y - startPosition));
                        return;
                    }
                }
            }
        }
    }
    public void fly(Target target){
        for(int i = 0;i<mBalls.size();i++){
            if(mBalls.get(i).mState == Target.STATE_FLYING){
                // The reach test adds one flight step of 15*SCREEN_SCALE, so a ball snaps as soon
                // as its next step would bring it into reach. For example, with the target at y
                // 200, radii 13 and 20, and HAND_LENGTH 150 at SCALE 1, the ball ends at y 383.
                if(!mBalls.get(i).checkTargetFuture(target, (int) (15* ScreenPara.SCREEN_SCALE))){
                    mBalls.get(i).setDP(0, -(int) (15*ScreenPara.SCREEN_SCALE));
                }else{
                    // snap the ball to exactly one hand length below the target
                    mBalls.get(i).setDP(0, -(mBalls.get(i).mPivotRota.y - (int) (mBalls.get(i).mRadius+target.mRadius+Target.HAND_LENGTH* ScreenPara.SCALE+target.mPivotRota.y)));
                    // A snapped ball that overlaps the target stays in mBalls; only a ball that
                    // does not overlap is attached.
                    if(!mBalls.get(i).checkCollision(target)){
                        Target f = mBalls.remove(i);
                        // mIndex is lowered when the removed ball sat at or before it, so it keeps
                        // pointing at the same waiting ball.
                        if(i<=mIndex){
                            mIndex--;
                        }
                        target.mHand.add(f);
                        // The next ball now stands at i, so i is stepped back for it.
                        i--;
                    }
                }
            }
        }
    }
    /**
     * Returns on the first ball that overlaps the target and returns false for an empty list.
     */
    public boolean checkColision(Target target){
        for(int i = 0;i<mBalls.size();i++){
            if(mBalls.get(i).checkCollision(target)){
                return true;
            }
        }return false;
    }
    /**
     * Moves every ball that is within hand reach into target.mHand and returns true once mBalls is
     * empty, which includes a list that was empty to begin with.
     */
    public boolean checkTarget(Target target) {
        for (int i = 0; i < mBalls.size(); i++) {
            if (mBalls.get(i).checkTarget(target)) {
                Target f = mBalls.remove(i);
                if(i<=mIndex){
                    mIndex--;
                }
                target.mHand.add(f);
                i--;
            }
        }
        return (mBalls.size() <= 0);
    }
    class ConsumeItem extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            for (Object param : params) {
            }
            return null;
        }
    }
}
