/*
 * Menu screen that starts the quiz in one of two modes, toggles sound, and opens two web pages.
 * Each play button first shows an interstitial ad if one is loaded and launches FindNumberActivity
 * when the ad is closed, or at once when no ad is ready. A new ad is requested every time the
 * screen resumes.
 */
package com.zaldelor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldelor.util.Constants;
import com.zaldelor.util.FontsOverride;
import com.zaldelor.util.SoundManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    /**
     * Boolean extra read by FindNumberActivity: true for the missing-number mode, false for the
     * missing-operator mode.
     */
    public static final String EXTRA_NUMBERS_ACTIVITY = "extra_numbers";

    private SoundManager soundManager;

    private ImageView soundOnOffBtn;

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate and setContentView, so it takes effect before this screen's
        // layout is inflated.
        FontsOverride.setDefaultFont(this, "MONOSPACE", "kids_font.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        soundManager = new SoundManager(this);
        soundOnOffBtn = findViewById(R.id.soundOnOffBtn);
        setSoundBtnIcon();
        soundOnOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first, then refreshes the icon from the new state read back from
                // soundManager.
                soundManager.toggleSound();
                setSoundBtnIcon();
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The symbols button launches with false, the operator mode. The ad listener is set again
        // on every tap, so the mode of the latest tap is the one launched when the ad closes.
        findViewById(R.id.play_find_symbols_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show interstitial ad
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadNextScreen(false);
                    }
                });
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadNextScreen(false);
                }
            }
        });
        // Same flow as the symbols button, but it launches the number mode.
        findViewById(R.id.play_find_number_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show interstitial ad
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadNextScreen(true);
                    }
                });
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadNextScreen(true);
                }
            }
        });
        findViewById(R.id.about_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about page address from Constants in whatever app handles ACTION_VIEW
                // for it.
                Uri uri = Uri.parse(Constants.ABOUT_WEB_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        findViewById(R.id.more_games_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=example_developer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each return to the menu, including coming back from a game, a fresh ad is loaded for
        // the next play tap.
        requestNewInterstitial();
    }

    /**
     * Picks the on or off icon from soundManager's current state. It is called at start and after
     * each toggle.
     */
    private void setSoundBtnIcon() {
        if (soundManager.isSoundOn()) {
            soundOnOffBtn.setImageDrawable(getResources().getDrawable(R.drawable.sound_on_button));
        } else {
            soundOnOffBtn.setImageDrawable(getResources().getDrawable(R.drawable.sound_off_button));
        }
    }

    private void loadNextScreen(boolean isNumbersActivity) {
        Intent intent = new Intent();
        intent.setClass(this, FindNumberActivity.class);
        intent.putExtra(EXTRA_NUMBERS_ACTIVITY, isNumbersActivity);
        startActivity(intent);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
