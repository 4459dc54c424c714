/*
 * Runs one round of a rotating-target game as a custom View that drives its own frame loop: onDraw
 * paints the badges, the target and the StartLine, then calls run, which advances the game one
 * step and posts an invalidate, which calls onDraw again. The static mStatus picks each step's
 * work. While playing, the target and its hands spin and move up and down, and released balls fly.
 * A hand touching a ball, or StartLine.checkTarget succeeding, sends the round through the fail or
 * win states, which pause briefly, animate, and then show PlayScreen's result panel. initToPlay
 * has to run before drawing, since it builds the target, hands, balls, badges and sound players
 * for the level saved in SharePref; a tap calls releaseBall, doPause halts the loop and doResume
 * restarts it.
 */
package dnt.vila.com.dnt.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.vila.android.tb.R;

import dnt.vila.com.dnt.database.SharePref;
import dnt.vila.com.dnt.model.LevelInfo;
import dnt.vila.com.dnt.model.ScreenPara;
import dnt.vila.com.dnt.model.StartLine;
import dnt.vila.com.dnt.model.Target;

import java.util.ArrayList;

public class PlayView extends View {
    public Context mContext;
    public Bitmap mBmBigBitmap;
    public Matrix mMtBigMatrix;
    public Paint mPnBigPaint;
    public Target mTarget;
    /**
     * The Ori bitmaps stay as decoded; each badge redraw copies them, so the shown mLevelBadge and
     * mBallBadge never carry text from an earlier value.
     */
    public Bitmap mLevelBadge , mLevelBadgeOri , mBallBadge , mBallBadgeOri;
    public Matrix mMtLevelBadge , mMtBallBadge;
    StartLine mSL;
    /**
     * True while a new tap may release a ball; cleared on ACTION_DOWN and set again on ACTION_UP
     * or 300 ms after a release.
     */
    boolean mIsUp = true;
    public boolean mIsPause = false;
    MediaPlayer mMpPlay , mMpWin , mMpFail , mMpTouch;
    ArrayList<LevelInfo> mLevelInfo;
    /**
     * Static, so the state is shared by every PlayView and outlives any one of them; it starts at
     * GAME_STATUS_MENU, for which run only schedules the next frame.
     */
    public static int mStatus = 8;
    public static final int GAME_STATUS_PLAYING = 1;
    public static final int GAME_STATUS_FAILING = 2;
    public static final int GAME_STATUS_WINNING = 3;
    public static final int GAME_STATUS_START_FAIL = 4;
    public static final int GAME_STATUS_FINISH_FAIL = 5;
    public static final int GAME_STATUS_START_WINNING = 6;
    public static final int GAME_STATUS_FINISH_WINNING = 7;
    public static final int GAME_STATUS_MENU = 8;
    public static final int GAME_STATUS_PAUSE = 9;
    /**
     * Index into mLevelInfo, read from SharePref in the constructor and in initToPlay; the level
     * badge shows one more than this value.
     */
    public static int mCurrentLevel = 0;
    public PlayView(Context c, AttributeSet ats) {
        super(c, ats);
        mContext = c;
        // This is PlayScreen's own list reference, so the velocity and upVelocity sign flips made
        // in run are written into PlayScreen's LevelInfo objects and carry into later plays of
        // that level unless something resets them.
        mLevelInfo = ((PlayScreen)mContext).mLevelInfo;
        mCurrentLevel = SharePref.getLevel(mContext);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(mIsUp == true) {
                        releaseBall();
                    }
                    mIsUp = false;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    mIsUp = true;
                }
                // Returning false leaves the event unconsumed; the 300 ms reset in releaseBall
                // re-arms tapping even if no ACTION_UP arrives here.
                return false;
            }
        });
        run();
    }
    /**
     * Handles one tap: plays the touch sound if sound is on, lets StartLine release a ball, then
     * redraws the ball badge from mSL.mNum. The inner catch also covers mMpTouch still being null,
     * because the players are created in a runnable that initToPlay posts.
     */
    public void releaseBall(){
        try{
            if(SharePref.getSound(mContext))
                try {
                    mMpTouch.start();
                }
                catch (Exception e){}
        }
        catch (Exception e){
            Log.d("dnt" , e.toString());
        }
        mSL.releaseBall(PlayView.this);
        compressTextIntoFace();
        // Re-arms tapping 300 ms later even while the finger is still down.
        PlayView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsUp = true;
            }
        } , 300);
    }
    /**
     * Advances the game one step and posts the next frame. When paused, or when PlayScreen reports
     * this view is not on top, it returns before posting, so the onDraw/run cycle stops until
     * something invalidates again.
     */
    public void run(){
        if(mIsPause || !((PlayScreen)mContext).isPlayViewTop()){
            return;
        }
        if(mStatus == GAME_STATUS_PLAYING){
            // A hand touching any ball in mSL.mBalls fails the round, and the win check below is
            // then skipped.
            for(int i = 0 ; i < mTarget.mHand.size() ; i++){
                for(int j = 0 ; j < mSL.mBalls.size() ; j++){
                    if(mTarget.mHand.get(i).checkCollision(mSL.mBalls.get(j))){
                        mStatus = GAME_STATUS_START_FAIL;
                    }
                }
            }
            //check target reach the surface
            if(mStatus != GAME_STATUS_START_FAIL && mSL.checkTarget(mTarget)) {
                mStatus = GAME_STATUS_START_WINNING;
            }
            // On reversing levels the spin direction flips whenever mTarget.mRotation leaves [0,
            // angle): with angle 90 and velocity 2, velocity becomes -2 once rotation reaches 90,
            // and 2 again once it drops below 0.
            if(mStatus != GAME_STATUS_START_FAIL && mLevelInfo.get(mCurrentLevel).isReverse && (mTarget.mRotation >= mLevelInfo.get(mCurrentLevel).angle ||mTarget.mRotation < 0)){
                mLevelInfo.get(mCurrentLevel).velocity = -mLevelInfo.get(mCurrentLevel).velocity;
            }
            // After a collision nothing moves this step, so the fail animation starts from where
            // the hit happened.
            if(mStatus == GAME_STATUS_START_FAIL){
                //do nothing
            }
            else {
                // upVelocity changes sign when the top of the target plus a scaled hand length
                // comes within 30 px of the top edge, or when the centre drops below mid-screen;
                // the target starts exactly at mid-screen, which does not trigger the flip.
                if(mTarget.mPivot.y - mTarget.mRadius - Target.HAND_LENGTH* ScreenPara.SCALE <=30 || mTarget.mPivot.y > ScreenPara.PLAY_HEIGHT/2){
                    mLevelInfo.get(mCurrentLevel).upVelocity = -mLevelInfo.get(mCurrentLevel).upVelocity;
                }
                mTarget.rotateSelf(mLevelInfo.get(mCurrentLevel).velocity);
                mTarget.setDP(0, (int) mLevelInfo.get(mCurrentLevel).upVelocity);
                // Hand pivots follow only the vertical move; mPivot keeps the hand's unrotated
                // position, while the turn is kept in mRotation and the matrix.
                for(int i = 0 ; i < mTarget.mHand.size() ; i++){
                    mTarget.mHand.get(i).mPivot.y += (int)mLevelInfo.get(mCurrentLevel).upVelocity;
                    mTarget.mHand.get(i).mPosition.y += (int)mLevelInfo.get(mCurrentLevel).upVelocity;
                }
                for(int i = 0 ; i < mTarget.mHand.size() ; i++){
                    // The translation is applied before the rotation, so each hand turns about the
                    // target's centre after this step's move.
                    mTarget.mHand.get(i).mMatrix.postTranslate(0, (int)mLevelInfo.get(mCurrentLevel).upVelocity);
                    mTarget.mHand.get(i).mMatrix.postRotate(mLevelInfo.get(mCurrentLevel).velocity, mTarget.mPivot.x, mTarget.mPivot.y);
                    float  cx = mTarget.mPivot.x;
                    float  cy = mTarget.mPivot.y;
                    float x1 = mTarget.mHand.get(i).mPivot.x;
                    float y1 = mTarget.mHand.get(i).mPivot.y;
                    mTarget.mHand.get(i).mRotation += mLevelInfo.get(mCurrentLevel).velocity;
                    float rotation = mTarget.mHand.get(i).mRotation;
                    // mPivotRota is the unrotated pivot turned by the total mRotation about the
                    // target centre: centre (100,100), pivot (150,100) and rotation 90 give
                    // (100,150), a quarter turn clockwise on screen, where y grows downward.
                    double rotatedX = cx + (x1 - cx) * Math.cos(rotation*Math.PI/180) - (y1 - cy) * Math.sin(rotation * Math.PI/180);
                    double rotatedY = cy + (y1 - cy) * Math.cos(rotation*Math.PI/180) + (x1 - cx) * Math.sin(rotation * Math.PI/180);
                    mTarget.mHand.get(i).mPivotRota.x = (int)rotatedX;
                    mTarget.mHand.get(i).mPivotRota.y = (int)rotatedY;
                }
                // StartLine moves its balls only after the target has been updated, so it works
                // against the target's new position.
                mSL.fly(mTarget);
                mSL.goOnTop();
            }
        }
        else if(mStatus == GAME_STATUS_FAILING){
            doWhenFail();
        }
        else if(mStatus == GAME_STATUS_START_FAIL){
            doWhenStartFail();
        }
        else if(mStatus == GAME_STATUS_START_WINNING){
            doWhenStartWin();
        }
        else if(mStatus == GAME_STATUS_WINNING){
            doWhenWinning();
        }
        else if(mStatus == GAME_STATUS_FINISH_WINNING){
            doWhenFinishWin();
        }
        else if(mStatus == GAME_STATUS_FINISH_FAIL){
            doWhenFinishFail();
        }

        // The posted invalidate leads to onDraw, which calls run again; this is the frame loop.
        PlayView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 1);
    }
    /**
     * Called on every frame while the status is START_FAIL: shows the fail face, then switches to
     * FAILING after 200 ms.
     */
    public void doWhenStartFail(){
        mTarget.mFace = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.t4_1);
        PlayView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStatus = GAME_STATUS_FAILING;
            }
        } , 200);
    }
    /**
     * Called on every frame while the status is START_WINNING: shows the win face, stops the
     * background track and plays the win sound if sound is on, then switches to WINNING after 200
     * ms; the outer catch also covers null players.
     */
    public void doWhenStartWin(){
        mTarget.mFace = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.t1_1);
        try {
            if (SharePref.getSound(mContext)) {
                try {
                    mMpPlay.stop();
                } catch (Exception e) {

                }
                mMpWin.start();
            }
        }
        catch (Exception e){}
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStatus = GAME_STATUS_WINNING;
            }
        } , 200);

    }
    /**
     * Calls scaleSelf(0.01f) once per frame while mTarget.mScale is at most 1.1, then moves to
     * FINISH_WINNING.
     */
    public void doWhenWinning(){
        if(mTarget.mScale <= 1.1) {
            mTarget.scaleSelf(0.01f);
        }
        else{
            mStatus = GAME_STATUS_FINISH_WINNING;
        }
    }
    /**
     * Shows the win panel through PlayScreen, stores the next level index in SharePref and fades
     * this view out; finishing index 3 of ten levels stores 4.
     */
    public void doWhenFinishWin(){
        ((PlayScreen)mContext).showPopupAd();
        ((PlayScreen)mContext).mLnWin.setVisibility(View.VISIBLE);
        ((PlayScreen)mContext).moveIn(((PlayScreen)mContext).mLnWin);
        // mCurrentLevel is not changed here, so repeated calls while the status stays
        // FINISH_WINNING keep storing the same next level. After the last level comes the first.
        SharePref.setLevel(mContext, (mCurrentLevel + 1) % mLevelInfo.size());
        ((PlayScreen) mContext).drawText(((PlayScreen) mContext).mBtNextLevel, "next level");
        animate().alpha(0f).setDuration(PlayScreen.ANIM_DURATION);
    }
    /**
     * Runs each frame while FAILING: starts the fail sound if sound is on, moves the target down
     * 20, each hand 15 and each ball 10 through setDP, and ends the state once the tracked pieces
     * are off screen.
     */
    public void doWhenFail(){
        try{
            if(SharePref.getSound(mContext)) {
                try {
                    mMpPlay.stop();
                }
                catch (Exception e){

                }
                mMpFail.start();
            }
        }
        catch (Exception e){}
        // finish stays true only if every hand pivot and every ball pivot is more than 30 px below
        // PLAY_HEIGHT; the target's own position is not checked, and with no hands and no balls
        // the state ends on the first call.
        boolean finish = true;
        mTarget.setDP(0 , 20);
        for(int i = 0 ; i < mTarget.mHand.size() ; i++){
            mTarget.mHand.get(i).setDP(0, 15);
            if(mTarget.mHand.get(i).mPivot.y <= ScreenPara.PLAY_HEIGHT+30){
                finish = false;
            }
        }
        for(int i = 0 ; i < mSL.mBalls.size() ; i++){
            mSL.mBalls.get(i).setDP(0, 10);
            if(mSL.mBalls.get(i).mPivot.y <= ScreenPara.PLAY_HEIGHT+30){
                finish = false;
            }
        }
        if(finish){
            mStatus = GAME_STATUS_FINISH_FAIL;
        }
    }
    /**
     * Shows the fail panel with a restart button and fades this view out; the saved level is left
     * unchanged, so a later initToPlay loads the same level.
     */
    public void doWhenFinishFail(){
        ((PlayScreen)mContext).showPopupAd();
        ((PlayScreen)mContext).mLnFail.setVisibility(View.VISIBLE);
        ((PlayScreen)mContext).moveIn(((PlayScreen)mContext).mLnFail);
        ((PlayScreen)mContext).drawText(((PlayScreen)mContext).mBtRestartLevel, "play again");
        animate().alpha(0f).setDuration(PlayScreen.ANIM_DURATION);

    }
    /**
     * Stops the background track and frees all four players; a failing stop, including on a null
     * player, is swallowed.
     */
    public void doWhenDestroy(){
        try {

                mMpPlay.stop();

        }
        catch (Exception e){

        }
        release(mMpPlay, mMpWin, mMpFail, mMpTouch);
    }
    /**
     * Frees the players of a finished round; MediaPlayer.create gives null for any that failed.
     */
    static void release(MediaPlayer... players){
        for (MediaPlayer player : players) {
            if (player != null) {
                player.release();
            }
        }
    }
    /**
     * Resets everything for the level saved in SharePref and starts the loop again, after swapping
     * the background and raising the stored play count.
     */
    public void initToPlay(){
        ((PlayScreen)mContext).nextBackground();
        try {
            // A failure while updating the count does not stop the setup below.
            int count = SharePref.getCount(mContext);
            SharePref.getCountMore(mContext);
            count++;
            SharePref.setCount(mContext, count);
        }
        catch (Exception e){

        }
        mIsPause = false;
        // The players are rebuilt in a posted runnable, so until it runs they are still the
        // previous or null ones; the old ones are released first, and a null from
        // MediaPlayer.create is absorbed by the try around setLooping.
        PlayView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                release(mMpPlay, mMpWin, mMpFail, mMpTouch);
                double random = Math.random();
                if(random < 0.33) {
                    mMpPlay = MediaPlayer.create(mContext, R.raw.america_great);
                }
                else {
                    if (random < 0.66){
                        mMpPlay = MediaPlayer.create(mContext, R.raw.america_great);
                    }
                    else{
                        mMpPlay = MediaPlayer.create(mContext, R.raw.america_great);
                    }
                }
                mMpWin = MediaPlayer.create(mContext, R.raw.win_sound);
                mMpFail = MediaPlayer.create(mContext, R.raw.apprentice_fired2);
                mMpTouch = MediaPlayer.create(mContext, R.raw.snow_touch);
                try {
                    mMpPlay.setLooping(false);
                    if(SharePref.getSound(mContext)) {
                        mMpPlay.start();
                    }
                }
                catch (Exception e){
                }
            }
        } , 1);
        // The level has to be read before the hands and balls below, which size themselves from
        // this level's LevelInfo.
        mCurrentLevel = SharePref.getLevel(mContext);
        mStatus = GAME_STATUS_PLAYING;
        mIsUp = true;
        mMtBigMatrix = new Matrix();
        mPnBigPaint = new Paint();
        mPnBigPaint.setAntiAlias(true);
        mPnBigPaint.setSubpixelText(true);
        mPnBigPaint.setStyle(Paint.Style.FILL);
        mPnBigPaint.setDither(true);
        mPnBigPaint.setFilterBitmap(true);
        mPnBigPaint.setColor(mContext.getResources().getColor(R.color.line_color));
        mMtBallBadge = new Matrix();
        mBallBadge = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.money_bag_6);
        mBallBadgeOri = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.money_bag_6);
        mMtLevelBadge = new Matrix();
        mLevelBadge = BitmapFactory.decodeResource(mContext.getResources() , R.drawable.vnq_3);
        mLevelBadgeOri = BitmapFactory.decodeResource(mContext.getResources() , R.drawable.vnq_3);
        // The level badge sits 105 dp left of the right edge and the ball badge at the left edge,
        // both 125 dp above the bottom.
        mMtLevelBadge.postTranslate(ScreenPara.PLAY_WIDTH - 105* ScreenPara.DENSITY , ScreenPara.PLAY_HEIGHT - 125* ScreenPara.DENSITY);
        mMtBallBadge.postTranslate(0, ScreenPara.PLAY_HEIGHT - 125* ScreenPara.DENSITY);
        mTarget = new Target();
        mTarget.isTarget = true;
        mTarget.mPaint = mPnBigPaint;
        mTarget.mFace = BitmapFactory.decodeResource(mContext.getResources() , R.drawable.t2_1);
        mTarget.H = 100*ScreenPara.SCREEN_SCALE*ScreenPara.DENSITY;
        mTarget.W = 100*ScreenPara.SCREEN_SCALE*ScreenPara.DENSITY;
        mTarget.rh = 100*ScreenPara.DENSITY;
        mTarget.rw = 100*ScreenPara.DENSITY;
        mTarget.mRadius = 50* ScreenPara.SCREEN_SCALE*ScreenPara.DENSITY;
        mTarget.mMatrix = mMtBigMatrix;
        mTarget.setPosition(ScreenPara.PLAY_WIDTH / 2, ScreenPara.PLAY_HEIGHT / 2);
        // Scaling about the pivot keeps the target centred at mid-screen.
        mTarget.mMatrix.postScale(ScreenPara.SCREEN_SCALE, ScreenPara.SCREEN_SCALE, mTarget.mPivot.x, mTarget.mPivot.y);
        mSL = new StartLine();
        // Hands are spread evenly, so 4 hands give 90 degrees and sit at 0, 90, 180 and 270. With
        // no hands the angle stays 0 instead of 360f/0, which is Infinity, and the loop below does
        // not run.
        float angleOf2Hand = 0;
        if (mLevelInfo.get(mCurrentLevel).numHand > 0) {
            angleOf2Hand = 360f / mLevelInfo.get(mCurrentLevel).numHand;
        }
        for (int i = 0; i < mLevelInfo.get(mCurrentLevel).numHand; i++) {
            Target tl = new Target();
            tl.isTarget = false;
            tl.mFace = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.coin_2);
            tl.H = 2 * Target.BALL_RADIUS * ScreenPara.DENSITY;
            tl.W = 2 * Target.BALL_RADIUS * ScreenPara.DENSITY;
            tl.rh = 26 * ScreenPara.DENSITY;
            tl.rw = 26 * ScreenPara.DENSITY;
            tl.mRadius = 13 * ScreenPara.SCREEN_SCALE * ScreenPara.DENSITY;
            tl.mMatrix = new Matrix();
            tl.mPaint = mPnBigPaint;
            float rotatedX, rotatedY;
            float cx = mTarget.mPivot.x;
            float cy = mTarget.mPivot.y;
            // The start point lies straight right of the centre at target radius plus hand length
            // plus ball radius, and is then turned by i * angleOf2Hand about the centre with the
            // same formula run uses.
            float x1 = mTarget.mPivot.x + mTarget.mRadius + Target.HAND_LENGTH + tl.mRadius;
            float y1 = mTarget.mPivot.y;
            float degrees = i * angleOf2Hand;
            rotatedX = (float) (cx + (x1 - cx) * Math.cos(degrees * Math.PI / 180) - (y1 - cy) * Math.sin(degrees * Math.PI / 180));
            rotatedY = (float) (cy + (y1 - cy) * Math.cos(degrees * Math.PI / 180) + (x1 - cx) * Math.sin(degrees * Math.PI / 180));
            tl.setPosition(rotatedX, rotatedY);
            tl.mMatrix.postScale(ScreenPara.SCREEN_SCALE, ScreenPara.SCREEN_SCALE, tl.mPivot.x, tl.mPivot.y);
            mTarget.mHand.add(tl);
        }
        for (int i = 0; i < mLevelInfo.get(mCurrentLevel).numBall; i++) {
            Target tl = new Target();
            tl.isTarget = false;
            tl.mFace = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.coin_2);
            tl.H = 2 * Target.BALL_RADIUS * ScreenPara.DENSITY;
            tl.W = 2 * Target.BALL_RADIUS * ScreenPara.DENSITY;
            tl.rh = 26 * ScreenPara.DENSITY;
            tl.rw = 26 * ScreenPara.DENSITY;
            tl.mRadius = 13 * ScreenPara.SCREEN_SCALE * ScreenPara.DENSITY;
            tl.mMatrix = new Matrix();
            tl.mPaint = mPnBigPaint;
            // Balls wait in a column below the target, past the target, the hand and a
            // 100*SCREEN_SCALE gap, each one 5*BALL_RADIUS lower than the one before; ball 0 is
            // nearest the target.
            tl.setPosition(ScreenPara.PLAY_WIDTH / 2, ScreenPara.PLAY_HEIGHT / 2 + Target.HAND_LENGTH + mTarget.mRadius + tl.mRadius + 100*ScreenPara.SCREEN_SCALE + i * Target.BALL_RADIUS * 5);
            tl.mMatrix.postScale(ScreenPara.SCREEN_SCALE, ScreenPara.SCREEN_SCALE, tl.mPivot.x, tl.mPivot.y);
            mSL.mBalls.add(tl);
            // The first ball's height becomes StartLine's start position; with numBall 0 it is not
            // set here.
            if(i == 0){
                mSL.startPosition = tl.mPivot.y;
            }
        }
        mSL.mNum = mSL.mBalls.size();
        // The badges are drawn only after mSL and mTarget exist: one reads mSL.mNum, the other
        // sizes its text by mTarget.mRadius.
        compressTextIntoFace();
        compressTextIntoLevelBadge();
        animate().alpha(1f).setDuration(PlayScreen.ANIM_DURATION);
        run();
    }
    /**
     * Stops the music and invalidates once; that frame's run returns at once because of mIsPause
     * and posts no next frame, so the loop stops.
     */
    public void doPause(){
        mIsPause = true;
        try {
                mMpPlay.stop();
        }
        catch (Exception e){

        }
        invalidate();
    }
    /**
     * Clears the pause and replaces the stopped player with a new one, since a stopped MediaPlayer
     * must be prepared again before start, then invalidates to restart the frame loop.
     */
    public void doResume(){
        mIsPause = false;
        try {
            release(mMpPlay);
            double random = Math.random();
            if(random < 0.33) {
                mMpPlay = MediaPlayer.create(mContext, R.raw.america_great);
            }
            else {
                if (random < 0.66){
                    mMpPlay = MediaPlayer.create(mContext, R.raw.america_great);
                }
                else{
                    mMpPlay = MediaPlayer.create(mContext, R.raw.america_great);
                }
            }

                if(SharePref.getSound(mContext))
                mMpPlay.start();
        }
        catch (Exception e){
        }
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBallBadge, mMtBallBadge, mPnBigPaint);
        canvas.drawBitmap(mLevelBadge , mMtLevelBadge , mPnBigPaint);
        mTarget.draw(canvas);
        mSL.draw(canvas);
        run();
    }
    /**
     * Draws the ball count onto a mutable copy of the clean badge; getConfig can be null for some
     * bitmaps, so ARGB_8888 is used in that case.
     */
    public void compressTextIntoFace(){
        Bitmap.Config bitmapConfig =
                mBallBadgeOri.getConfig();
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap bitmap_tmp = mBallBadgeOri.copy(bitmapConfig, true);

        Paint mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setSubpixelText(true);
        mPaint.setStyle(Paint.Style.FILL);
        // This black is replaced by LEVEL_COLOR a few calls later.
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(30* ScreenPara.DENSITY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(PlayScreen.LEVEL_COLOR);
        mPaint.setTypeface(PlayScreen.TYPEFACE);


        Canvas can = new Canvas(bitmap_tmp);
        int xPos = (can.getWidth() / 2);

        //"- ((mPaint.descent() + mPaint.ascent()) / 2)" is the distance from the baseline to the center.
        int yPos = (int) ((can.getHeight() / 2)
                - ((mPaint.descent() + mPaint.ascent()) / 2)) ;

        // With an ascent of -28 and a descent of 7 the offset is +10.5, so on a 100 px badge the
        // baseline lands at 60 and the digits sit centred.
        can.drawText(mSL.mNum  + "", xPos, yPos, mPaint);
        mBallBadge = bitmap_tmp;

    }
    /**
     * Does the same redraw for the level badge, showing mCurrentLevel + 1 so index 0 reads 1; the
     * text size follows mTarget.mRadius, so mTarget must exist first.
     */
    public void compressTextIntoLevelBadge(){
        Bitmap.Config bitmapConfig =
                mLevelBadgeOri.getConfig();
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap bitmap_tmp = mLevelBadgeOri.copy(bitmapConfig, true);

        Paint mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setSubpixelText(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mTarget.mRadius);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(PlayScreen.LEVEL_COLOR);
        mPaint.setTypeface(PlayScreen.TYPEFACE);


        Canvas can = new Canvas(bitmap_tmp);
        int xPos = (can.getWidth() / 2);

        //"- ((mPaint.descent() + mPaint.ascent()) / 2)" is the distance from the baseline to the center.
        int yPos = (int) ((can.getHeight() / 2)
                - ((mPaint.descent() + mPaint.ascent()) / 2)) ;

        can.drawText(mCurrentLevel + 1  + "", xPos, yPos, mPaint);
        mLevelBadge = bitmap_tmp;

    }
}
