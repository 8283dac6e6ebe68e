/*
 * Builds the menu the way the launcher does and checks the font replacement, the stored sound
 * toggle and the intent each button starts. The ad checks rely on the InterstitialAd shown here,
 * where loadAd marks one ad loaded and show clears it.
 */
package com.zaldelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends GameTestBase {

    private MainActivity start() {
        // Uses the package's launch intent, so the test opens whatever entry the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zaldelor");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private int iconId(MainActivity menu) {
        return shadowOf(((ImageView) menu.findViewById(R.id.soundOnOffBtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensMenuInKidsFont() {
        // Typeface.MONOSPACE is a static field. Starting the menu must swap in a new object, and
        // assertSame proves the about button uses that very replacement.
        Typeface before = Typeface.MONOSPACE;
        MainActivity menu = start();
        assertNotSame(before, Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, ((TextView) menu.findViewById(R.id.about_btn)).getTypeface());
    }

    @Test
    public void soundIconShowsAndFlipsStoredState() {
        MainActivity menu = start();
        // A fresh menu shows sound on.
        assertEquals(R.drawable.sound_on_button, iconId(menu));
        menu.findViewById(R.id.soundOnOffBtn).performClick();
        assertEquals(R.drawable.sound_off_button, iconId(menu));
        // A second menu also shows off, so the choice is stored beyond the activity that made it.
        assertEquals(R.drawable.sound_off_button, iconId(start()));
        menu.findViewById(R.id.soundOnOffBtn).performClick();
        assertEquals(R.drawable.sound_on_button, iconId(menu));
    }

    private Intent play(MainActivity menu, int button) {
        menu.findViewById(button).performClick();
        return nextScreen(menu, FindNumberActivity.class);
    }

    @Test
    public void signButtonOpensSignMode() {
        // The extra defaults to the opposite value, so each mode check passes only if the button
        // set the extra explicitly.
        assertFalse(play(start(), R.id.play_find_symbols_btn).getBooleanExtra(MainActivity.EXTRA_NUMBERS_ACTIVITY, true));
    }

    @Test
    public void numberButtonOpensNumberMode() {
        assertTrue(play(start(), R.id.play_find_number_btn).getBooleanExtra(MainActivity.EXTRA_NUMBERS_ACTIVITY, false));
    }

    @Test
    public void aboutAndMoreGamesOpenTheirPages() {
        MainActivity menu = start();
        menu.findViewById(R.id.about_btn).performClick();
        // Each intent is read right after its click, since getNextStartedActivity hands out
        // started intents one at a time.
        Intent about = shadowOf(menu).getNextStartedActivity();
        menu.findViewById(R.id.more_games_btn).performClick();
        Intent more = shadowOf(menu).getNextStartedActivity();
        // Both buttons open a web page through a view intent.
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("http://studio.example/game", about.getDataString());
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=example_developer", more.getDataString());
    }

    @Test
    public void adIsRequestedOnResumeAndShownBeforeARun() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        // An ad is already loaded once setup has run.
        assertTrue(menu.mInterstitialAd.isLoaded());
        play(menu, R.id.play_find_number_btn);
        // Starting a run shows the loaded ad, which uses it up.
        assertFalse(menu.mInterstitialAd.isLoaded());
        // A second run still starts while no ad is loaded.
        play(menu, R.id.play_find_symbols_btn);
        // A pause and resume loads a new ad, so the ad is requested on resume.
        controller.pause().resume();
        assertTrue(menu.mInterstitialAd.isLoaded());
    }
}
