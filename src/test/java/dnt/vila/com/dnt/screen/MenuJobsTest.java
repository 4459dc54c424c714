/*
 * Drives the buttons the menu, win, fail and pause panels share, answering the dialogs they open
 * and checking stored preferences, started intents, toasts, sound icons and media players. It also
 * relaunches the screen with stored level-start counts to check the question asked at startup, and
 * reads a private field to see when the popup ad is requested again. Preferences persist within a
 * test, so each check builds on the ones before it.
 */
package dnt.vila.com.dnt.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.vila.android.tb.R;

import dnt.vila.com.dnt.database.SharePref;
import dnt.vila.com.dnt.model.Target;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class MenuJobsTest extends GameScreen {

    /**
     * Launches and waits out the loading screen, leaving the menu shown without pressing play.
     */
    void start() {
        launch();
        idle(3500);
    }

    /** Clicks the button, then the dialog's answer; returns the question. */
    static String answer(Button button, int which) {
        click(button);
        // The dialog the click opened is the latest one; the 600 ms wait after the answer lets its
        // handler run, so toasts and started intents are in place.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String question = shadowOf(dialog).getMessage().toString();
        dialog.getButton(which).performClick();
        idle(600);
        return question;
    }

    void goOffline() {
        // With no active network, the tests expect the network error toast and no started
        // activity.
        shadowOf((ConnectivityManager) screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    Intent nextStarted() {
        // Each call takes the next started intent off Robolectric's queue, so a later call sees
        // only newer ones; null means none was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    int soundIcon(Button button) {
        // The drawable resource a button's background was made from tells which sound icon it
        // shows.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void soundButtonsFlipTheSettingIconsAndMusic() {
        start();
        // Sound starts on, so one press from the menu turns it off; the icons on all four panels
        // and the menu music follow, and a press on another panel turns everything back on.
        click(screen.mBtSoundMenu);
        assertFalse(SharePref.getSound(context));
        for (Button button : new Button[] {screen.mBtSoundMenu, screen.mBtSoundWin, screen.mBtSoundFail, screen.mBtSoundPause}) {
            assertEquals(R.drawable.sound_off_button, soundIcon(button));
        }
        assertFalse(screen.mMpMenu.isPlaying());
        click(screen.mBtSoundPause);
        assertTrue(SharePref.getSound(context));
        assertEquals(R.drawable.sound_button, soundIcon(screen.mBtSoundWin));
        assertTrue(screen.mMpMenu.isPlaying());

        // The win panel's button turns sound off again, so the play music and the touch sound stay
        // silent once a level starts and a ball is shot.
        click(screen.mBtSoundWin);
        click(screen.mBtPlay);
        touch();
        assertFalse(screen.mPlayView.mMpPlay.isPlaying());
        assertFalse(screen.mPlayView.mMpTouch.isPlaying());
    }

    @Test
    public void voteAsksAndOpensTheStorePage() {
        start();
        // No keeps the vote question on and opens nothing; yes from another panel turns it off,
        // shows a toast and opens the store page; offline, yes only shows the network error.
        assertEquals(context.getString(R.string.do_you_love), answer(screen.mBtVoteMenu, DialogInterface.BUTTON_NEGATIVE));
        assertFalse(SharePref.getDontShowVote(context));
        assertNull(nextStarted());

        answer(screen.mBtVoteWin, DialogInterface.BUTTON_POSITIVE);
        assertTrue(SharePref.getDontShowVote(context));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("review"));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.vila.android.tb", store.getDataString());

        goOffline();
        answer(screen.mBtVoteFail, DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void voteNeverTurnsTheQuestionOff() {
        start();
        // The neutral answer turns the vote question off without opening anything.
        answer(screen.mBtVotePause, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(SharePref.getDontShowVote(context));
        assertNull(nextStarted());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        start();
        assertEquals(context.getString(R.string.do_you_share), answer(screen.mBtShareMenu, DialogInterface.BUTTON_POSITIVE));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is wrapped in a chooser, so the send intent is read from the chooser's
        // extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.vila.android.tb", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheLinkOrSaysOffline() {
        start();
        // Unlike voting, yes to more apps leaves its question on; only the neutral answer turns it
        // off.
        assertEquals(context.getString(R.string.do_you_want_more), answer(screen.mBtMoreAppMenu, DialogInterface.BUTTON_POSITIVE));
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(context.getString(R.string.more_apps_link), more.getDataString());
        assertFalse(SharePref.getDontShowMore(context));

        goOffline();
        answer(screen.mBtMoreAppWin, DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
        answer(screen.mBtMoreAppFail, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(SharePref.getDontShowMore(context));
        assertNull(nextStarted());
    }

    @Test
    public void resetStoresTheFirstLevelAndRebuildsWithTheSameSizes() {
        SharePref.setLevel(context, 5);
        start();
        // The static sizes are read before the reset so the rebuild can be compared with them.
        float handLength = Target.HAND_LENGTH;
        float ballRadius = Target.BALL_RADIUS;
        // No keeps the stored level at 5; yes, from the pause panel, stores 0 and sets the current
        // level to 0 as well.
        answer(screen.mBtRestartGameMenu, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, SharePref.getLevel(context));
        answer(screen.mBtRestartGamePause, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, SharePref.getLevel(context));
        assertEquals(0, PlayView.mCurrentLevel);
        assertEquals(handLength, Target.HAND_LENGTH, 0);
        assertEquals(ballRadius, Target.BALL_RADIUS, 0);
    }

    @Test
    public void quitAsksThenCloses() {
        start();
        assertEquals("Do you want to quit game ?", answer(screen.mBtQuitMenu, DialogInterface.BUTTON_NEGATIVE));
        assertFalse(screen.isFinishing());
        answer(screen.mBtQuitFail, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        // A second launch checks that back on the menu finishes the screen with no dialog to
        // answer.
        start();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Starts the game after the given number of level starts; returns the question asked, if any. */
    String startupQuestion(int count, boolean online) {
        // The count is stored before the launch, since the question is chosen while the loading
        // screen passes.
        SharePref.setCount(context, count);
        // Clearing the dialog record keeps a dialog from an earlier launch from being returned
        // when none is shown now.
        ShadowAlertDialog.reset();
        launch();
        if (!online) {
            // The network is cut before the wait, so it is already down when the question would be
            // asked.
            goOffline();
        }
        idle(3500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void startupAsksAfterFiftyLevelsWhenOnline() {
        // At 50 starts, online, one of the two questions is asked and the count goes back to 0; at
        // 49 nothing is asked.
        String question = startupQuestion(50, true);
        assertTrue(question.equals(context.getString(R.string.do_you_love))
                || question.equals(context.getString(R.string.do_you_want_more)));
        assertEquals(0, SharePref.getCount(context));
        assertNull(startupQuestion(49, true));
        SharePref.setDontShowVote(context, true);
        // With vote turned off only more apps is asked; with both off nothing; with only more apps
        // off the vote question; offline at 50 nothing.
        assertEquals(context.getString(R.string.do_you_want_more), startupQuestion(60, true));
        SharePref.setDontShowMore(context, true);
        assertNull(startupQuestion(60, true));
        SharePref.setDontShowVote(context, false);
        assertEquals(context.getString(R.string.do_you_love), startupQuestion(60, true));
        assertNull(startupQuestion(50, false));
    }

    @Test
    public void everySecondFinishedLevelShowsThePopupAdAndRequestsANewOne() throws Exception {
        play();
        // mAdRequest is private, so reflection reads it to tell whether a new request object has
        // been built.
        Field request = PlayScreen.class.getDeclaredField("mAdRequest");
        request.setAccessible(true);
        Object first = request.get(screen);
        // PopUpAdCount starts at 0 from the shared setup; the first finished level, a fail, keeps
        // the same request, and after play again the second failed level replaces it.
        failLevel();
        assertTrue(screen.mLnFail.isShown());
        assertSame(first, request.get(screen));
        click(screen.mBtRestartLevel);
        failLevel();
        assertNotSame(first, request.get(screen));
    }
}
