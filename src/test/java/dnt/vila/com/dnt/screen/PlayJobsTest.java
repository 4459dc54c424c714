/*
 * Plays the game through its screens by advancing the main looper, which drives loading, frame
 * updates and animations: the loading fade and menu, starting a stored level, the target's turning
 * and rising, shots that stick or collide, winning, failing, play again, pause and resume, and the
 * release of media players. Levels are chosen by storing them in SharePref before play or
 * initToPlay, and results are read from PlayView's fields and its static level and status.
 */
package dnt.vila.com.dnt.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.View;

import com.vila.android.tb.R;

import dnt.vila.com.dnt.database.SharePref;
import dnt.vila.com.dnt.model.LevelInfo;
import dnt.vila.com.dnt.model.ScreenPara;
import dnt.vila.com.dnt.model.Target;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayJobsTest extends GameScreen {

    /**
     * A player in Robolectric's END state has been released.
     */
    static void assertReleased(MediaPlayer... players) {
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    /**
     * At xhdpi the text sizes are compared with the dimension resources at that density, within
     * one pixel.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void startFadesTheLoadingViewAndShowsTheMenuWithMusic() {
        launch();
        idle(1500);
        // After 1500 ms the loading view is still up and no fade has started; by 3500 ms it is
        // gone and the menu shows with looping music.
        assertTrue(screen.mLnLoading.isShown());
        assertNull(screen.mLnLoading.getAnimation());
        idle(2000);
        assertEquals(View.GONE, screen.mLnLoading.getVisibility());
        assertTrue(screen.mLnMenu.isShown());
        assertEquals(context.getString(R.string.play_title), screen.mBtPlay.getText().toString());
        for (View button : new View[] {screen.mBtPlay, screen.mBtQuitMenu, screen.mBtShareMenu, screen.mBtVoteMenu,
                screen.mBtSoundMenu, screen.mBtMoreAppMenu, screen.mBtRestartGameMenu}) {
            assertTrue(button.isShown());
        }
        assertTrue(screen.mFrMain.getBackground() != null);
        assertTrue(screen.mMpMenu.isLooping());
        assertTrue(screen.mMpMenu.isPlaying());
        assertEquals(context.getResources().getDimension(R.dimen.play_button_text_size), screen.mBtPlay.getTextSize(), 1);
        assertEquals(context.getResources().getDimension(R.dimen.quit_button_text_size), screen.mBtQuitMenu.getTextSize(), 1);
    }

    @Test
    public void playStartsTheStoredLevelAndSpinsTheTarget() {
        SharePref.setLevel(context, 3);
        play();
        PlayView view = screen.mPlayView;
        assertTrue(view.isShown());
        assertEquals(View.GONE, screen.mLnMenu.getVisibility());
        assertFalse(screen.mMpMenu.isPlaying());
        assertEquals(PlayView.GAME_STATUS_PLAYING, PlayView.mStatus);
        assertEquals(3, PlayView.mCurrentLevel);
        LevelInfo level = LevelInfo.getListInstance().get(3);
        // The target starts at the centre of the play area with the level's hands on it, and every
        // ball waits in the start line.
        assertEquals(new Point(ScreenPara.PLAY_WIDTH / 2, ScreenPara.PLAY_HEIGHT / 2), view.mTarget.mPivot);
        assertEquals(level.numHand, view.mTarget.mHand.size());
        assertEquals(level.numBall, view.mSL.mBalls.size());
        assertEquals(level.numBall, view.mSL.mNum);
        // The ball and level badges differ from their plain originals, so counts were drawn on
        // them.
        assertFalse(view.mBallBadge.sameAs(view.mBallBadgeOri));
        assertFalse(view.mLevelBadge.sameAs(view.mLevelBadgeOri));
        float rotation = view.mTarget.mRotation;
        // 200 ms of frames turn the target forward.
        idle(200);
        assertTrue(view.mTarget.mRotation > rotation);
    }

    @Test
    public void frameLoopReversesAndBouncesAsTheLevelSays() {
        SharePref.setLevel(context, 3); // swings back at 350 degrees
        play();
        Target target = screen.mPlayView.mTarget;
        idle(3500);
        // The frame loop flips the sign of velocity in the screen's own level list, so the target
        // turns back below 340 degrees.
        assertTrue(screen.mLevelInfo.get(3).velocity < 0);
        assertTrue(target.mRotation < 340);

        SharePref.setLevel(context, 6); // rises a pixel a frame
        // initToPlay reads the newly stored level without going through the menu and builds a new
        // target, so the field is read again.
        screen.mPlayView.initToPlay();
        target = screen.mPlayView.mTarget;
        idle(1000);
        // After a second the target has risen above the centre with upVelocity -1; a second later
        // upVelocity is 1, so it has bounced, and the top of its hands is still at least 28 pixels
        // down.
        assertTrue(target.mPivot.y < ScreenPara.PLAY_HEIGHT / 2);
        assertEquals(-1, screen.mLevelInfo.get(6).upVelocity, 0);
        idle(1000);
        assertEquals(1, screen.mLevelInfo.get(6).upVelocity, 0);
        assertTrue(target.mPivot.y - target.mRadius - Target.HAND_LENGTH >= 28);
    }

    @Test
    public void touchShootsOneBallThatSticksOneHandOutAndTurns() {
        play();
        assertEquals(0, PlayView.mCurrentLevel);
        PlayView view = screen.mPlayView;
        Target ball = view.mSL.mBalls.get(0);
        touch();
        assertTrue(view.mMpTouch.isPlaying());
        // Level 0 has 7 balls, so one shot leaves 6 waiting.
        assertEquals(6, view.mSL.mNum);
        assertEquals(Target.STATE_FLYING, ball.mState);
        idle(400);
        assertTrue(view.mTarget.mHand.contains(ball));
        Target target = view.mTarget;
        // Once stuck, the ball's turned position sits at target radius + ball radius + HAND_LENGTH
        // from the target's centre, within 2 pixels; as the target turns the position moves while
        // that distance stays the same.
        double reach = Math.hypot(ball.mPivotRota.x - target.mPivot.x, ball.mPivotRota.y - target.mPivot.y);
        assertEquals(target.mRadius + ball.mRadius + Target.HAND_LENGTH, reach, 2);
        Point at = new Point(ball.mPivotRota);
        idle(200);
        assertNotEquals(at, ball.mPivotRota);
        assertEquals(reach, Math.hypot(ball.mPivotRota.x - target.mPivot.x, ball.mPivotRota.y - target.mPivot.y), 2);
    }

    @Test
    public void heldTouchShootsOnlyOnce() {
        play();
        press();
        // A second down straight away shoots nothing; a down 300 ms later shoots the next ball.
        press();
        assertEquals(6, screen.mPlayView.mSL.mNum);
        idle(300);
        press();
        assertEquals(5, screen.mPlayView.mSL.mNum);
    }

    /** Shoots every ball of the first level, far enough apart to stick. */
    void winFirstLevel() {
        // Taps 250 ms apart give each ball time to stick before the next flies, unlike the quick
        // pair in failLevel; 1500 ms more lets the win show.
        for (int i = 0; i < 7; i++) {
            touch();
            idle(250);
        }
        idle(1500);
    }

    @Test
    public void stickingEveryBallWinsAndStoresTheNextLevel() {
        play();
        PlayView view = screen.mPlayView;
        winFirstLevel();
        assertEquals(7, view.mTarget.mHand.size());
        // A win shows the t1_1 face, enlarges the target past 1.1, plays the win music, brings the
        // win panel to y 0 and stores level 1.
        assertTrue(BitmapFactory.decodeResource(screen.getResources(), R.drawable.t1_1).sameAs(view.mTarget.mFace));
        assertTrue(view.mTarget.mScale > 1.1);
        assertTrue(view.mMpWin.isPlaying());
        assertTrue(screen.mLnWin.isShown());
        assertEquals(0, screen.mLnWin.getY(), 0);
        assertEquals("next level", screen.mBtNextLevel.getText().toString());
        assertEquals(1, SharePref.getLevel(context));
        // With no balls left a tap shoots nothing.
        touch();
        assertEquals(0, view.mSL.mNum);
    }

    @Test
    public void nextLevelStartsTheStoredLevelAndWrapsAfterTheLast() {
        play();
        winFirstLevel();
        click(screen.mBtNextLevel);
        assertEquals(View.GONE, screen.mLnWin.getVisibility());
        assertEquals(1, PlayView.mCurrentLevel);
        assertEquals(PlayView.GAME_STATUS_PLAYING, PlayView.mStatus);
        // Level 1 starts with one hand already on the target.
        assertEquals(1, screen.mPlayView.mTarget.mHand.size());

        // 69 is the last of the 70 levels; clearing the hands and all but the first ball lets a
        // single shot win it.
        SharePref.setLevel(context, 69);
        PlayView view = screen.mPlayView;
        view.initToPlay();
        view.mTarget.mHand.clear();
        view.mSL.mBalls.subList(1, view.mSL.mBalls.size()).clear();
        touch();
        idle(2000);
        assertTrue(screen.mLnWin.isShown());
        click(screen.mBtNextLevel);
        // Next level after the last wraps to level 0, with its 7 balls.
        assertEquals(0, PlayView.mCurrentLevel);
        assertEquals(7, view.mSL.mNum);
    }

    @Test
    public void hittingAStuckBallFailsAndEverythingFalls() {
        play();
        PlayView view = screen.mPlayView;
        touch();
        touch();
        idle(300);
        // 300 ms after the collision the target shows the t4_1 face; by 2500 ms the target and
        // every stuck ball have fallen below the play area.
        assertTrue(BitmapFactory.decodeResource(screen.getResources(), R.drawable.t4_1).sameAs(view.mTarget.mFace));
        idle(2200);
        assertTrue(view.mTarget.mPivot.y > ScreenPara.PLAY_HEIGHT);
        for (Target ball : view.mTarget.mHand) {
            assertTrue(ball.mPivot.y > ScreenPara.PLAY_HEIGHT);
        }
        assertTrue(view.mMpFail.isPlaying());
        assertTrue(screen.mLnFail.isShown());
        assertEquals("play again", screen.mBtRestartLevel.getText().toString());
        // A fail keeps the stored level.
        assertEquals(0, SharePref.getLevel(context));
    }

    @Test
    public void playAgainRestartsTheSameLevel() {
        SharePref.setLevel(context, 2);
        play();
        failLevel();
        PlayView view = screen.mPlayView;
        // The round's players are captured before play again, which must release them.
        MediaPlayer[] round = {view.mMpPlay, view.mMpWin, view.mMpFail, view.mMpTouch};
        click(screen.mBtRestartLevel);
        assertReleased(round);
        assertEquals(View.GONE, screen.mLnFail.getVisibility());
        assertEquals(2, PlayView.mCurrentLevel);
        assertEquals(PlayView.GAME_STATUS_PLAYING, PlayView.mStatus);
        // Level 2 restarts with 8 balls and the target back at the centre.
        assertEquals(8, screen.mPlayView.mSL.mNum);
        assertEquals(ScreenPara.PLAY_HEIGHT / 2, screen.mPlayView.mTarget.mPivot.y);
        // Destroying the activity releases the menu music and the view's current players.
        controller.pause().stop().destroy();
        assertReleased(screen.mMpMenu, view.mMpPlay, view.mMpWin, view.mMpFail, view.mMpTouch);
    }

    @Test
    public void backOrLeavingPausesAndContinueGoesOn() {
        play();
        PlayView view = screen.mPlayView;
        screen.onBackPressed();
        idle(600);
        assertTrue(view.mIsPause);
        assertTrue(screen.mLnPause.isShown());
        assertEquals("continue", screen.mBtResume.getText().toString());
        // While paused the target does not turn.
        float rotation = view.mTarget.mRotation;
        idle(300);
        assertEquals(rotation, view.mTarget.mRotation, 0);
        // The play player from before continuing is released, and turning goes on.
        MediaPlayer stopped = view.mMpPlay;
        click(screen.mBtResume);
        assertReleased(stopped);
        assertEquals(View.GONE, screen.mLnPause.getVisibility());
        idle(200);
        assertTrue(view.mTarget.mRotation > rotation);

        // Leaving and coming back through the lifecycle also shows the pause panel; back from
        // there resumes without the continue button.
        controller.pause().stop().restart().resume();
        idle(600);
        assertTrue(screen.mLnPause.isShown());
        rotation = view.mTarget.mRotation;
        screen.onBackPressed();
        idle(800);
        assertFalse(view.mIsPause);
        assertTrue(view.mTarget.mRotation > rotation);
    }
}
