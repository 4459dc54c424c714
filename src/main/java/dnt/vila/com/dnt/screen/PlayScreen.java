/*
 * Runs the whole game screen: onCreate inflates the layout, prepares the menu music and the
 * interstitial ad, wires every button and leaves the menu showing with the play view hidden.
 * Button taps reach do* methods that slide overlays with moveIn/moveOut and, once ANIM_DURATION
 * has passed, change visibility and call PlayView's initToPlay, doPause or doResume. The sound
 * setting is stored in SharePref and mirrored on four sound buttons, and the lifecycle callbacks
 * pause or start the players to match it. Two seconds after creation a loading layer fades out and
 * may offer a rating or more-apps prompt once a SharePref counter reaches 50. TYPEFACE,
 * LEVEL_COLOR and PopUpAdCount are static, so they keep their values across recreate().
 */
package dnt.vila.com.dnt.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vila.android.tb.R;

import dnt.vila.com.dnt.database.SharePref;
import dnt.vila.com.dnt.database.TypefaceHandle;
import dnt.vila.com.dnt.model.LevelInfo;
import dnt.vila.com.dnt.model.ScreenPara;
import dnt.vila.com.dnt.model.Target;

import java.util.ArrayList;

/**
 * One activity hosts the menu, the play view and the win, fail and pause overlays. Overlays enter
 * and leave with moveIn/moveOut, and PlayView.mStatus tracks the menu versus playing.
 */
public class PlayScreen extends Activity {

    /**
     * Milliseconds for every slide and fade here. The same value is the delay before the matching
     * visibility or state change, so that change lands as the animation ends.
     */
    public static final long ANIM_DURATION = 500;

    public FrameLayout mFrMain;
    public FrameLayout mLnMain;
    public LinearLayout mLnLoading;
    private AdView mBannerAd;
    PlayView mPlayView;
    public LinearLayout mLnWin;
    public LinearLayout mLnFail;
    public LinearLayout mLnMenu;
    public LinearLayout mLnPause;
    Button mBtNextLevel;
    Button mBtRestartLevel;
    Button mBtPlay;
    Button mBtResume;
    public static Typeface TYPEFACE;
    /**
     * Assigned in onCreate just before the first drawText call. The 100 ms runnable that styles
     * the quit buttons runs after onCreate returns, so it reads the assigned colour.
     */
    public static int LEVEL_COLOR;

    Button mBtVoteMenu;
    Button mBtShareMenu;
    Button mBtSoundMenu;
    Button mBtMoreAppMenu;
    Button mBtRestartGameMenu;

    Button mBtVotePause;
    Button mBtSharePause;
    Button mBtSoundPause;
    Button mBtMoreAppPause;
    Button mBtRestartGamePause;

    Button mBtVoteWin;
    Button mBtShareWin;
    Button mBtSoundWin;
    Button mBtMoreAppWin;
    Button mBtRestartGameWin;

    Button mBtVoteFail;
    Button mBtShareFail;
    Button mBtSoundFail;
    Button mBtMoreAppFail;
    Button mBtRestartGameFail;

    Button mBtQuitMenu;
    Button mBtQuitPause;
    Button mBtQuitWin;
    Button mBtQuitFail;

    public MediaPlayer mMpMenu;
    private boolean isShowBanner = false;

    Context mContext;

    public ArrayList<LevelInfo> mLevelInfo;
    private InterstitialAd mPopupAd;
    private AdRequest mAdRequest;
    Animation mFadeAnim;

    /**
     * Static, so the count carries over when the activity is recreated. showPopupAd shows an ad
     * only when the count is even, which means on calls 2, 4, 6 and so on.
     */
    public static int PopUpAdCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // ScreenPara and Target are prepared before the layout is inflated and before initBigSize
        // and moveOut read ScreenPara.PLAY_WIDTH and PLAY_HEIGHT.
        ScreenPara.setUpEnvi(this);
        Target.setUpTargetEnvi();

        // full screen setting
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // hold screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TYPEFACE = TypefaceHandle.getTypeface(mContext);
        mLevelInfo = LevelInfo.getListInstance();

        // The layout is set only after the window feature and flags above, because
        // requestWindowFeature throws if it is called after setContentView.
        setContentView(R.layout.play_screen);

        // MediaPlayer.create returns null when creation fails. Each use of mMpMenu in this class
        // sits in a try/catch, so a null, stopped or released player is skipped instead of
        // crashing the screen.
        mMpMenu = MediaPlayer.create(mContext, R.raw.america_great);
        try {
            mMpMenu.setLooping(true);
        } catch (Exception e) {
        }

        mFadeAnim = AnimationUtils.loadAnimation(mContext,R.anim.fade_anim);
        mLnMain = findViewById(R.id.ln_menu_main_content);
        mLnLoading = findViewById(R.id.ln_loading);

        // After 2000 ms, LoadingTask's onPostExecute runs on the UI thread, fades out mLnLoading
        // and then decides whether to show a prompt.
        mLnMain.postDelayed(new Runnable() {
            @Override
            public void run() {

                new LoadingTask().execute();

            }
        }, 2000);

        // After each close the interstitial asks for a fresh ad, so a later showPopupAd can have
        // one loaded. The first request is sent a few lines below.
        mPopupAd = new InterstitialAd(mContext);
        mPopupAd.setAdUnitId(mContext.getResources().getString(R.string.popup_ad_unit_id));
        mPopupAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewPopupAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // Writes to standard output only and changes no state.
                System.out.print("popup ad is loaded");
            }
        });
        requestNewPopupAd();

        mPlayView = findViewById(R.id.play_custom_play);

        // result views
        mLnWin = findViewById(R.id.play_ln_win_content);
        mLnFail = findViewById(R.id.play_ln_fail_content);
        mLnMenu = findViewById(R.id.play_ln_menu);
        mLnPause = findViewById(R.id.play_ln_pause);

        mBtNextLevel = findViewById(R.id.play_bt_next_level);
        mBtRestartLevel = findViewById(R.id.play_bt_restart_level);
        mBtPlay = findViewById(R.id.play_bt_start);
        mBtResume = findViewById(R.id.play_bt_resume);
        mBtQuitMenu = findViewById(R.id.play_bt_quit_menu);
        mBtQuitPause = findViewById(R.id.play_bt_quit_pause);
        mBtQuitWin = findViewById(R.id.play_bt_quit_win);
        mBtQuitFail = findViewById(R.id.play_bt_quit_fail);


        // Binds the five shared buttons on each of the four overlays and gives them their click
        // actions. It must run before setSoundButton, which onResume calls with these fields.
        initSubLayout();

        // Each overlay has its own quit button, and all four open the same confirmation dialog.
        mBtQuitMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGame();
            }
        });
        mBtQuitPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGame();
            }
        });
        mBtQuitWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGame();
            }
        });
        mBtQuitFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGame();
            }
        });

        // Deferred by 100 ms so it runs after onCreate has finished. It widens the play, restart
        // and resume buttons, then gives the four quit buttons the shared typeface and level
        // colour.
        mBtQuitMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSize();

                mBtQuitMenu.setTypeface(TYPEFACE);
                mBtQuitMenu.setTextColor(LEVEL_COLOR);
                // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels,
                // and the default SP unit would scale the size a second time.
                mBtQuitMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.quit_button_text_size));
                mBtQuitMenu.requestLayout();

                mBtQuitPause.setTypeface(TYPEFACE);
                mBtQuitPause.setTextColor(LEVEL_COLOR);
                mBtQuitPause.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.quit_button_text_size));
                mBtQuitPause.requestLayout();

                mBtQuitWin.setTypeface(TYPEFACE);
                mBtQuitWin.setTextColor(LEVEL_COLOR);
                mBtQuitWin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.quit_button_text_size));
                mBtQuitWin.requestLayout();

                mBtQuitFail.setTypeface(TYPEFACE);
                mBtQuitFail.setTextColor(LEVEL_COLOR);
                mBtQuitFail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.quit_button_text_size));
                mBtQuitFail.requestLayout();
            }
        }, 100);

        mBtNextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNextLevel();
            }
        });

        mBtRestartLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRestartLevel();
            }
        });

        mBtPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPlay();
            }
        });

        mBtResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doResume();
            }
        });

        // menu state
        PlayView.mStatus = PlayView.GAME_STATUS_MENU;
        // INVISIBLE rather than GONE, so the play view keeps its place in the layout while the
        // menu covers it.
        mPlayView.setVisibility(View.INVISIBLE);
        mPlayView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);

        // Must come before drawText on the next line, which colours the play button with
        // LEVEL_COLOR.
        LEVEL_COLOR = getResources().getColor(R.color.level_name);
        drawText(mBtPlay, getString(R.string.play_title));



        // background
        mFrMain = findViewById(R.id.fr_main_game) ;
        // The random background is picked 100 ms later, through the frame's own message queue.
        mFrMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextBackground();
            }
        },100);

    }


    /**
     * Maps a uniform r in [0, 1) onto six drawables. The first four bands are 0.16 wide, the fifth
     * is 0.17 and the last is 0.19. For example, r = 0.5 falls in (0.48, 0.64] and picks the flag
     * map.
     */
    public void nextBackground() {
        double r = Math.random();
        if (r <= 0.16) {
            mFrMain.setBackgroundResource(R.drawable.white_house);
        } else if (r <= 0.32) {
            mFrMain.setBackgroundResource(R.drawable.hawai);

        } else if (r <= 0.48) {
            mFrMain.setBackgroundResource(R.drawable.empire_state);

        } else if (r <= 0.64) {
            mFrMain.setBackgroundResource(R.drawable.usa_flag_map);

        } else if (r <= 0.81) {
            mFrMain.setBackgroundResource(R.drawable.golden_gate);

        } else {
            mFrMain.setBackgroundResource(R.drawable.statue_liberty_1);
        }


    }
    /**
     * Resets the prompt counter to 0, so the loading-time check (c >= 50) does not fire again
     * until the counter climbs back. "Never" stores a flag that makes that check skip this prompt
     * for good.
     */
    public void doShowMoreUser() {
        SharePref.setCount(mContext, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.do_you_want_more));
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        doMore();
                    }
                });

        builder.setNegativeButton(
                "Not now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setNeutralButton("Never",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SharePref.setDontShowMore(mContext, true);
                    }
                });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Unlike the vote and more prompts, this one leaves the counter alone and has no "Never"
     * choice. "Yes" opens the share chooser.
     */
    public void doShowShareUser() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.do_you_share));
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        doShare();
                    }
                });

        builder.setNegativeButton(
                "Not now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Resets the prompt counter. Both "Yes" and "Never" store the don't-show-vote flag, so only
     * "Not now" leaves the vote prompt eligible for later.
     */
    public void doShowVoteUser() {
        SharePref.setCount(mContext, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.do_you_love));
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SharePref.setDontShowVote(mContext, true);
                        doVote();
                    }
                });

        builder.setNegativeButton(
                "Not now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setNeutralButton("Never",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SharePref.setDontShowVote(mContext, true);
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Each of the menu, win, fail and pause overlays carries the same five action buttons. They
     * are bound per overlay and then wired per action, so each action handler is set on all four
     * copies in one call.
     */
    public void initSubLayout() {
        this.mBtShareMenu = findViewById(R.id.play_bt_share_menu);
        this.mBtVoteMenu = findViewById(R.id.play_bt_vote_menu);
        this.mBtSoundMenu = findViewById(R.id.play_bt_sound_menu);
        this.mBtMoreAppMenu = findViewById(R.id.play_bt_more_app_menu);
        this.mBtRestartGameMenu = findViewById(R.id.play_bt_reset_all_menu);

        this.mBtShareWin = findViewById(R.id.play_bt_share_win);
        this.mBtVoteWin = findViewById(R.id.play_bt_vote_win);
        this.mBtSoundWin = findViewById(R.id.play_bt_sound_win);
        this.mBtMoreAppWin = findViewById(R.id.play_bt_more_app_win);
        this.mBtRestartGameWin = findViewById(R.id.play_bt_reset_all_win);

        this.mBtShareFail = findViewById(R.id.play_bt_share_fail);
        this.mBtVoteFail = findViewById(R.id.play_bt_vote_fail);
        this.mBtSoundFail = findViewById(R.id.play_bt_sound_fail);
        this.mBtMoreAppFail = findViewById(R.id.play_bt_more_app_fail);
        this.mBtRestartGameFail = findViewById(R.id.play_bt_reset_all_fail);

        this.mBtSharePause = findViewById(R.id.play_bt_share_pause);
        this.mBtVotePause = findViewById(R.id.play_bt_vote_pause);
        this.mBtSoundPause = findViewById(R.id.play_bt_sound_pause);
        this.mBtMoreAppPause = findViewById(R.id.play_bt_more_app_pause);
        this.mBtRestartGamePause = findViewById(R.id.play_bt_reset_all_pause);

        // The order of the arguments does not matter; each set* method gives every button it
        // receives the same listener.
        setVote(mBtVoteFail, mBtVoteMenu, mBtVotePause, mBtVoteWin);
        setShare(mBtShareFail, mBtShareMenu, mBtSharePause, mBtShareWin);
        setSound(mBtSoundFail, mBtSoundMenu, mBtSoundPause, mBtSoundWin);
        setRestartGame(mBtRestartGameFail, mBtRestartGameMenu, mBtRestartGamePause, mBtRestartGameWin);
        setMore(mBtMoreAppFail, mBtMoreAppMenu, mBtMoreAppPause, mBtMoreAppWin);
    }

    /**
     * Every button passed must be non-null, since setOnClickListener is called on each one. This
     * holds for the four sibling methods below as well.
     */
    public void setVote(Button... bts) {
        for (int i = 0; i < bts.length; i++) {
            bts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShowVoteUser();
                }
            });
        }
    }

    public void setShare(Button... bts) {
        for (int i = 0; i < bts.length; i++) {
            bts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShowShareUser();
                }
            });
        }
    }

    public void setSound(Button... bts) {
        for (int i = 0; i < bts.length; i++) {
            bts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSound();
                }
            });
        }
    }

    public void setRestartGame(Button... bts) {
        for (int i = 0; i < bts.length; i++) {
            bts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRestartGame();
                }
            });
        }
    }

    public void setMore(Button... bts) {
        for (int i = 0; i < bts.length; i++) {
            bts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShowMoreUser();
                }
            });
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, and that counts as
     * offline. A network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * When online, a toast appears first and the store-details intent fires 500 ms later, opening
     * in a new task. When offline, only the network-error toast is shown.
     */
    public void doVote() {
        if (this.isOnline()) {
            Toast.makeText(mContext, "Please give your review. We always appreciate them to make our game better", Toast.LENGTH_SHORT).show();
            mPlayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }, 500);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_err), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares plain text holding a store listing URL built from this app's package name. Any
     * exception while starting the chooser is logged under the tag "dnt" and then dropped.
     */
    public void doShare() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            Log.d("dnt", e.toString());
        }

    }

    /**
     * Updates the drawable on all four sound buttons together. Switching off also pauses the menu
     * music, but switching on starts nothing; doSound and onResume start playback themselves.
     */
    public void setSoundButton(boolean isOn) {
        if (isOn) {
            mBtSoundMenu.setBackgroundResource(R.drawable.sound_button);
            mBtSoundWin.setBackgroundResource(R.drawable.sound_button);
            mBtSoundFail.setBackgroundResource(R.drawable.sound_button);
            mBtSoundPause.setBackgroundResource(R.drawable.sound_button);
        } else {
            try {
                mMpMenu.pause();
            } catch (Exception e) {
            }
            mBtSoundMenu.setBackgroundResource(R.drawable.sound_off_button);
            mBtSoundWin.setBackgroundResource(R.drawable.sound_off_button);
            mBtSoundFail.setBackgroundResource(R.drawable.sound_off_button);
            mBtSoundPause.setBackgroundResource(R.drawable.sound_off_button);
        }
    }

    /**
     * s is the setting before the toggle, so !s true means sound has just been turned on. Turning
     * on restarts the game music if the play view is on top, else the menu music. Turning off
     * pauses both players.
     */
    public void doSound() {

        boolean s = SharePref.getSound(mContext);
        SharePref.setSound(mContext, !s);
        setSoundButton(!s);

        if (!s) {

            try {
                // The play view counts as on top only when all four overlays are GONE, so this
                // picks which player to restart.
                if (isPlayViewTop()){
                    mPlayView.mMpPlay.start();
                } else {
                    mMpMenu.start();
                }
            } catch (Exception e) {
            }


        } else {
            try {
                mMpMenu.pause();
            } catch (Exception e) {
            }

            try {
                mPlayView.mMpPlay.pause();
            } catch (Exception e) {
            }

        }
    }

    /**
     * recreate() runs onDestroy, which releases the players, and then a fresh onCreate, which
     * reads SharePref again. Static fields keep their values.
     */
    public void restartActivity() {
        recreate();
    }

    public void doRestartGame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.reset_game_title));
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The stored level is set to 0 before recreate(), so the rebuilt screen
                        // reads the reset value.
                        SharePref.setLevel(mContext, 0);
                        restartActivity();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Opens the more-apps URL from the string resources in whatever app handles ACTION_VIEW. When
     * offline, only the network-error toast is shown.
     */
    public void doMore() {
        if (this.isOnline()) {
            String url = mContext.getResources().getString(R.string.more_apps_link);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_err), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirming calls finish(), and the usual onPause and onDestroy that follow stop and release
     * the music players.
     */
    public void quitGame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Do you want to quit game ?");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        PlayScreen.this.finish();

                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Slides each view up to y = -PLAY_HEIGHT / 2 - 200 while fading it to transparent. With
     * PLAY_HEIGHT 1920 the target is -1160. Views stay in the layout; callers set them GONE after
     * ANIM_DURATION. Each animation is posted 1 ms later on the play view's queue, after any
     * visibility change made in the same pass.
     */
    public void moveOut(View... subs) {

        for (final View view : subs) {
            this.mPlayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.animate().y(-ScreenPara.PLAY_HEIGHT / 2 - 200).alpha(0).setDuration(ANIM_DURATION);
                }
            }, 1);
        }
    }



    /**
     * Uses the typeface from TypefaceHandle, the static LEVEL_COLOR and play_button_text_size in
     * pixels, so LEVEL_COLOR must already be set.
     */
    public void drawText(Button button, String str) {
        button.setTypeface(TypefaceHandle.getTypeface(this.mContext));
        button.setTextColor(LEVEL_COLOR);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.play_button_text_size));
        button.setText(str);
    }

    /**
     * Reverses moveOut by bringing each view back to y = 0 at full opacity over ANIM_DURATION.
     * Callers make the view VISIBLE first so the slide can be seen.
     */
    public void moveIn(View... subs) {
        for (final View view : subs) {
            this.mPlayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.animate().y(0).alpha(1).setDuration(ANIM_DURATION);
                }
            }, 1);
        }

    }

    /**
     * All four overlays slide out, whichever are showing. The menu music is stopped rather than
     * paused. After the slide, the play view is shown, the menu is set GONE, the level is set up
     * and the status switches to playing.
     */
    public void doPlay() {

        moveOut(mLnMenu, mLnWin, mLnFail, mLnPause);

        try {
            mMpMenu.stop();
        } catch (Exception e) {

        }
        mPlayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlayView.setVisibility(View.VISIBLE);
                mLnMenu.setVisibility(View.GONE);
                mPlayView.initToPlay();
                // playing state
                PlayView.mStatus = PlayView.GAME_STATUS_PLAYING;
            }
        }, ANIM_DURATION);
    }

    /**
     * Advances the shared level index and wraps after 69, giving levels 0 to 69. For example, 68
     * becomes 69 and 69 becomes 0. Only the win overlay is removed before initToPlay loads the new
     * level.
     */
    public void doNextLevel() {
        if (PlayView.mCurrentLevel < 69) {
            PlayView.mCurrentLevel++;
        } else {
            PlayView.mCurrentLevel = 0;
        }
        moveOut(mLnWin);

        this.mPlayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLnWin.setVisibility(View.GONE);
                mPlayView.initToPlay();
            }
        }, ANIM_DURATION);
    }

    /**
     * Same flow as doNextLevel but for the fail overlay, with PlayView.mCurrentLevel left
     * unchanged, so initToPlay replays the same level.
     */
    public void doRestartLevel() {
        moveOut(mLnFail);

        mPlayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLnFail.setVisibility(View.GONE);
                mPlayView.initToPlay();
            }
        }, ANIM_DURATION);

    }

    /**
     * The menu music is stopped and released before the play view releases its own players.
     */
    @Override
    protected void onDestroy() {

        try {
            mMpMenu.stop();
            mMpMenu.release();
        } catch (Exception e) {

        }
        // Runs outside the try block above, so it still runs when releasing the menu player fails.
        mPlayView.doWhenDestroy();
        super.onDestroy();
    }

    /**
     * The two pauses sit in separate try blocks, so a failure in the first does not skip the
     * second.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mMpMenu.pause();
        } catch (Exception e) {

        }
        try {
            mPlayView.doPause();
        }catch (Exception e) {

        }

    }

    /**
     * Brings the sound buttons in line with the stored setting. If play was running with no
     * overlay, the pause overlay is shown instead of carrying on. Whenever sound is on, the menu
     * player is then started, including after that pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean s = SharePref.getSound(mContext);
        setSoundButton(s);

        if (isPlayViewTop()){
            doPause();
        }

        try {
            if (SharePref.getSound(mContext)) {
                mMpMenu.start();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Back on the menu falls through to the default, which closes the activity. When
     * paused with no result overlay, back resumes. When playing with no result overlay, back
     * pauses. While the win or fail overlay is showing, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (PlayView.mStatus == PlayView.GAME_STATUS_MENU) {
            super.onBackPressed();
        } else if (mPlayView.mIsPause && mLnWin.getVisibility() == View.GONE && mLnFail.getVisibility() == View.GONE) {
            doResume();
        } else if (mLnWin.getVisibility() == View.GONE && mLnFail.getVisibility() == View.GONE) {
            doPause();
        }
    }


    /**
     * PlayView is paused before anything else. The pause overlay is made VISIBLE before moveIn so
     * its slide shows, while the play view fades out alongside it. After the animation the menu is
     * hidden, which isPlayViewTop needs before it can return true again.
     */
    public void doPause() {
        mPlayView.doPause();

        mLnPause.setVisibility(View.VISIBLE);
        mPlayView.animate().alpha(0).setDuration(ANIM_DURATION);
        moveIn(mLnPause);
        drawText(mBtResume, "continue");
        mPlayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLnPause.setVisibility(View.VISIBLE);
                mLnMenu.setVisibility(View.GONE);
            }
        }, ANIM_DURATION);
    }

    /**
     * Reverses doPause: the pause overlay slides out while the play view fades back in. Once both
     * pause and menu are GONE, play resumes inside the play view.
     */
    public void doResume() {
        moveOut(mLnPause);
        mPlayView.animate().alpha(1).setDuration(ANIM_DURATION);

        mPlayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLnPause.setVisibility(View.GONE);
                mLnMenu.setVisibility(View.GONE);
                mPlayView.doResume();
            }
        }, ANIM_DURATION);

    }

    /**
     * Returns true only when the fail, win, pause and menu layouts are all GONE. An overlay that
     * is VISIBLE or INVISIBLE counts as covering the play view. Any exception, such as an overlay
     * that is not bound yet, gives false.
     */
    public boolean isPlayViewTop() {
        try {
            if (mLnFail.getVisibility() == View.GONE && mLnWin.getVisibility() == View.GONE && mLnPause.getVisibility() == View.GONE && mLnMenu.getVisibility() == View.GONE) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets the width of the play, restart and resume buttons to two thirds of PLAY_WIDTH. The
     * multiply comes before the divide, so with 1080 the width is 2160 / 3 = 720, and with 1000 it
     * is 666.
     */
    public void initSize() {
        initBigSize(this.mBtPlay,
                this.mBtRestartLevel,
                this.mBtResume);
    }

    /**
     * Each element must be a Button, or the cast throws. Width and height are both set to
     * small_button_size in pixels, which makes the button square.
     */
    public void initSmallSize(View... a) {
        for (int i = 0; i < a.length; i++) {
            ((Button) a[i]).setText("haa");
            a[i].getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.small_button_size);
            a[i].getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.small_button_size);

        }
    }


    public void initBigSize(View... a) {
        for (int i = 0; i < a.length; i++) {
            a[i].getLayoutParams().width = ScreenPara.PLAY_WIDTH * 2 / 3;
        }
    }

    /**
     * Does no background work. Its only job is to run onPostExecute on the UI thread, where the
     * loading fade and the prompt check happen.
     */
    class LoadingTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            mLnLoading.startAnimation(mFadeAnim);

            mFadeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLnLoading.setVisibility(View.GONE);
                    // c is a counter kept in SharePref, and both prompts reset it to 0.
                    int c = SharePref.getCount(mContext);
                    boolean bvote = SharePref.getDontShowVote(mContext);
                    boolean bmore = SharePref.getDontShowMore(mContext);
                    // A prompt appears only when c is at least 50 and the device is online. If
                    // both prompts are allowed, a coin flip picks one; if only one is allowed,
                    // that one shows; if neither is, nothing shows. For example, with c = 52 and
                    // vote turned off for good, the more-apps prompt appears.
                    if (c >= 50 && isOnline()) {
                        if (!bvote && !bmore) {
                            if (Math.random() < 0.5) {
                                // vote
                                doShowVoteUser();
                            } else {
                                // more
                                doShowMoreUser();
                            }
                        } else if (!bvote) {
                            doShowVoteUser();
                        } else if (!bmore) {
                            doShowMoreUser();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    /**
     * Raises the static counter on every call but shows the interstitial only on even counts, so
     * calls 1 and 3 do nothing and calls 2 and 4 show it.
     */
    public void showPopupAd(){
        PopUpAdCount ++;
        if (PopUpAdCount % 2 == 0){
            if (mPopupAd != null) {
                mPopupAd.show();
            }
        }


    }
    /**
     * Builds a fresh AdRequest each time. It is called once from onCreate and again each time an
     * ad is closed.
     */
    public void requestNewPopupAd(){
        mAdRequest = new AdRequest.Builder().build();
        mPopupAd.loadAd(mAdRequest);
    }
}
