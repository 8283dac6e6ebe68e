/*
 * Shows the end-of-game screen and plays the game-over sound. It picks the icon and message by
 * whether the game ended on a wrong answer or on time, and shows the score and best score taken
 * from the launching intent.
 */
package com.zaldelor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelor.util.SoundManager;

public class GameOver extends Activity {

    public static final String EXTRA_SCORE = "extra_score";
    public static final String EXTRA_BEST_SCORE = "extra_best_score";
    public static final String EXTRA_BAD_RESPONSE = "extra_bad_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);

        SoundManager soundManager = new SoundManager(this);
        soundManager.playGameOverSound();

        // Missing extras fall back to a wrong answer and scores of 0.
        boolean isBadResponse = getIntent().getBooleanExtra(EXTRA_BAD_RESPONSE, true);
        int score = getIntent().getIntExtra(EXTRA_SCORE, 0);
        int bestScore = getIntent().getIntExtra(EXTRA_BEST_SCORE, 0);
        if (isBadResponse) {
            ((ImageView) findViewById(R.id.time_is_up_icon)).setImageDrawable(getResources().getDrawable(R.drawable.reject));
            String text1 = "Your score is " + score + "\n";
            String text2 = "Your best score is " + bestScore;
            ((TextView) findViewById(R.id.game_over_text)).setText("Wrong answer! GAME OVER! \n" + text1 + text2);
        } else {
            ((ImageView) findViewById(R.id.time_is_up_icon)).setImageDrawable(getResources().getDrawable(R.drawable.time_is_up));
            String text1 = "Your score is " + score + "\n";
            String text2 = "Your best score is " + bestScore;
            ((TextView) findViewById(R.id.game_over_text)).setText("Time is UP! GAME OVER! \n" + text1 + text2);
        }

        // The back button does what the system back key does, leaving this screen.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });


    }
}
