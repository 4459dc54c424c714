package dnt.vila.com.dnt.screen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import dnt.vila.com.dnt.StartGame;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts PlayScreen from the launcher intent, with the host drawing and animating as a phone does,
 * and acts as the player: clicks, touches and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameScreen {
    Context context = RuntimeEnvironment.getApplication();
    ActivityController<PlayScreen> controller;
    PlayScreen screen;

    @Before
    public void setUpHost() {
        StartGame.host();
        PlayScreen.PopUpAdCount = 0;
    }

    void launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(PlayScreen.class, launch).setup();
        screen = controller.get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the game, waits out the loading screen and presses "play". */
    void play() {
        launch();
        idle(3500);
        click(screen.mBtPlay);
    }

    static void click(View view) {
        view.performClick();
        idle(600);
    }

    /** Two quick shots: the second hits the first before it has turned away, and the level fails. */
    void failLevel() {
        touch();
        touch();
        idle(2500);
    }

    /** A finger down on the play view, held. */
    void press() {
        touch(MotionEvent.ACTION_DOWN);
    }

    /** A tap: down and up. */
    void touch() {
        press();
        touch(MotionEvent.ACTION_UP);
    }

    void touch(int action) {
        long now = SystemClock.uptimeMillis();
        screen.mPlayView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 160, 200, 0));
    }
}
