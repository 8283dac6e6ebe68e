/*
 * Opens GameOver from two intents and checks its icon, text and sound: one intent comes from a
 * real run that timed out, the other has no extras.
 */
package com.zaldelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class GameOverTest extends GameTestBase {

    private static GameOver show(Intent intent) {
        return Robolectric.buildActivity(GameOver.class, intent).setup().get();
    }

    private static int iconId(GameOver gameOver) {
        // The drawable resource the icon was loaded from, read through Robolectric's shadow.
        return shadowOf(((ImageView) gameOver.findViewById(R.id.time_is_up_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void timeUpShowsItsIconScoresAndSoundAndBackLeaves() {
        FindNumberActivity run = startRun(R.id.play_find_number_btn);
        // Idling for exactly the 7 s limit of a first-level run is enough for time to run out.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        GameOver gameOver = show(nextScreen(run, GameOver.class));
        assertEquals(R.drawable.time_is_up, iconId(gameOver));
        // The run never got past level 1, so the score and the best score are both 1.
        assertEquals("Time is UP! GAME OVER! \nYour score is 1\nYour best score is 1", text(gameOver, R.id.game_over_text));
        assertTrue(played("game_over.wav"));
        gameOver.findViewById(R.id.backBtn).performClick();
        assertTrue(gameOver.isFinishing());
    }

    @Test
    public void missingExtrasShowWrongAnswerWithScoreZero() {
        // With no extras, GameOver falls back to the wrong-answer case and zero scores.
        GameOver gameOver = show(new Intent(RuntimeEnvironment.getApplication(), GameOver.class));
        assertEquals(R.drawable.reject, iconId(gameOver));
        assertEquals("Wrong answer! GAME OVER! \nYour score is 0\nYour best score is 0", text(gameOver, R.id.game_over_text));
    }
}
