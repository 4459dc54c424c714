/*
 * Checks model rules without a screen: the level table's ranges, the edge cases of the contact
 * tests, how StartLine releases balls one at a time, the step sizes as a shot ball climbs and
 * sticks, and the defaults a fresh preference store returns. Each test builds small Target balls
 * with plain pixel sizes on Robolectric's application.
 */
package dnt.vila.com.dnt.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Matrix;

import dnt.vila.com.dnt.database.SharePref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void sizes() {
        // The scale factors and hand length are static and shared, so each test sets them again;
        // with scales of 1 and a hand of 100 the distances below are plain pixels, e.g. a reach of
        // 50 + 10 + 100 = 160.
        ScreenPara.SCREEN_SCALE = 1;
        ScreenPara.SCALE = 1;
        Target.HAND_LENGTH = 100;
    }

    /**
     * Builds a ball of the given radius with its own Matrix and its pivot at (x, y).
     */
    static Target ball(int x, int y, float radius) {
        Target ball = new Target();
        ball.mMatrix = new Matrix();
        ball.mRadius = radius;
        ball.setPosition(x, y);
        return ball;
    }

    @Test
    public void levelTableHasSeventyLevelsThatNeverSlowDownAndStartFresh() {
        List<LevelInfo> levels = LevelInfo.getListInstance();
        assertEquals(70, levels.size());
        for (int i = 0; i < levels.size(); i++) {
            LevelInfo level = levels.get(i);
            assertTrue(level.numBall > 0);
            assertTrue(level.numHand >= 0 && level.numHand <= 6);
            assertTrue(level.angle > 0);
            assertTrue(level.upVelocity <= 0 && level.upVelocity >= -2);
            // Velocity may stay the same from one level to the next but never drops.
            assertTrue(i == 0 || level.velocity >= levels.get(i - 1).velocity);
        }
        // A change to a level from one call must not show in the next call's list: level 3 still
        // reads 2.
        levels.get(3).velocity = -2;
        assertEquals(2, LevelInfo.getListInstance().get(3).velocity, 0);
    }

    @Test
    public void collisionAndReachIncludeTheirEdges() {
        Target target = ball(0, 0, 50);
        // A target of radius 50 at the origin and a ball of radius 10 touch at exactly 50 + 10 =
        // 60, so 60 collides and 61 does not.
        assertTrue(ball(0, 60, 10).checkCollision(target));
        assertFalse(ball(0, 61, 10).checkCollision(target));
        // Reach adds the hand length: 50 + 10 + 100 = 160 is in reach and 161 is not; with 15 more
        // allowed for the next step, 175 is in reach and 176 is not.
        assertTrue(ball(0, 160, 10).checkTarget(target));
        assertFalse(ball(0, 161, 10).checkTarget(target));
        assertTrue(ball(0, 175, 10).checkTargetFuture(target, 15));
        assertFalse(ball(0, 176, 10).checkTargetFuture(target, 15));
    }

    @Test
    public void releaseSendsOneBallAtATimeAndNoneOnceEmpty() {
        StartLine line = new StartLine();
        line.mBalls.add(ball(0, 300, 10));
        line.mBalls.add(ball(0, 350, 10));
        line.mNum = 2;
        // Each release flies the front ball and counts one down.
        line.releaseBall(null);
        assertEquals(1, line.mNum);
        assertEquals(Target.STATE_FLYING, line.mBalls.get(0).mState);
        assertEquals(Target.STATE_NORMAL, line.mBalls.get(1).mState);
        line.releaseBall(null);
        // A third release, with the count already at 0, leaves it at 0.
        line.releaseBall(null);
        assertEquals(0, line.mNum);
    }

    @Test
    public void aShotBallStepsUpSticksOneHandOutAndTheNextMovesUp() {
        Target target = ball(0, 0, 50);
        StartLine line = new StartLine();
        Target first = ball(0, 300, 10);
        Target next = ball(0, 350, 10);
        line.mBalls.add(first);
        line.mBalls.add(next);
        line.startPosition = 300;
        line.releaseBall(null);
        line.fly(target);
        line.goOnTop();
        // One fly moves the shot ball 15 up, 300 to 285, and one goOnTop moves the waiting ball 5
        // up, 350 to 345.
        assertEquals(285, first.mPivot.y);
        assertEquals(345, next.mPivot.y);
        for (int i = 0; i < 9; i++) {
            line.fly(target);
            line.goOnTop();
        }
        // Ten flies would reach 150, but the ball stops at its reach of 160, joins the target's
        // hands and leaves the line, while the waiting ball has climbed ten steps of 5 to the
        // start position 300.
        assertEquals(160, first.mPivot.y);
        assertEquals(List.of(first), target.mHand);
        assertEquals(300, next.mPivot.y);
        assertEquals(List.of(next), line.mBalls);

        line.releaseBall(null);
        assertEquals(Target.STATE_FLYING, next.mState);
        for (int i = 0; i < 11; i++) {
            line.fly(target);
        }
        // Eleven steps of 15 from 300 pass the reach of 160, so the second ball also sticks, after
        // the first.
        assertTrue(line.checkTarget(target));
        assertEquals(List.of(first, next), target.mHand);
    }

    @Test
    public void freshPreferencesStartAtTheFirstLevelWithSoundAndQuestionsOn() {
        // Each test gets a new application, so the preferences are empty and every getter returns
        // its default.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, SharePref.getLevel(context));
        assertTrue(SharePref.getSound(context));
        assertEquals(0, SharePref.getCount(context));
        assertFalse(SharePref.getDontShowVote(context));
        assertFalse(SharePref.getDontShowMore(context));
    }
}
