/*
 * Runs one arithmetic quiz session whose mode, read once from the launch intent, is either picking
 * the missing number or picking the missing operator. startQuestion raises the level, restarts a
 * per-question countdown and its arc animation with a time that shrinks as the level grows, and
 * wires four answer buttons to listeners that check the pick against the shared Operation in op. A
 * right pick starts the next question. A wrong pick, or the countdown running out, goes through
 * endGame, which shows an interstitial ad if one is loaded, then saves the best score per mode and
 * opens GameOver with the level reached.
 */
package com.zaldelor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.zaldelor.data.ArcView;
import com.zaldelor.data.Operation;
import com.zaldelor.util.Constants;
import com.zaldelor.util.SoundManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FindNumberActivity extends Activity {

    private static final String LOG_TAG = "FindNumberActivity";

    /**
     * Number of the current question. It starts at 0 and startQuestion raises it before showing
     * each question, so the first question is level 1 and the score reported on game over is the
     * level at which the game ended.
     */
    private int level = 0;
    /**
     * True for the missing-number mode, false for the missing-operator mode. It picks how each
     * question is laid out, how answers are checked and which best-score key is used.
     */
    private boolean isNumbersActivity;
    private GameCountDownTimer gameCountDownTimer;
    private SoundManager soundManager;
    /**
     * Current question, replaced on each startQuestion and read by every CustomClickListener when
     * an answer is tapped.
     */
    private Operation op;

    // views
    private TextView timerText;
    private TextView levelText;
    private TextView operationText;
    private ArcView timerArcView;

    /**
     * Drives the arc's "angle" property from 360 down to 0 over the question's time, so the circle
     * empties as the countdown runs.
     */
    private ObjectAnimator timerAnimator;

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_number);

        soundManager = new SoundManager(this);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Without the extra, the number mode is used.
        isNumbersActivity = getIntent().getBooleanExtra(MainActivity.EXTRA_NUMBERS_ACTIVITY, true);

        timerText = findViewById(R.id.timerText);
        levelText = findViewById(R.id.levelNumber);
        operationText = findViewById(R.id.math_operation);
        timerArcView = findViewById(R.id.timerArcView);

        // ObjectAnimator sets the angle through the view's setAngle setter. Linear interpolation
        // keeps the arc shrinking at the same rate as the seconds count down.
        timerAnimator = ObjectAnimator.ofFloat(timerArcView, "angle", 360, 0);
        timerAnimator.setInterpolator(new LinearInterpolator());

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled first so the running countdown cannot reach onFinish and open the game
                // over screen after the user has left.
                gameCountDownTimer.cancel();
                onBackPressed();
            }
        });
        // Must run here, before onResume, because onResume and the back button dereference
        // gameCountDownTimer, which startQuestion creates.
        startQuestion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads a fresh ad each time the screen comes back, so one may be ready when endGame runs.
        requestNewInterstitial();
        // The countdown that onPause cancelled starts again, with the arc, from the question's
        // full time. The cancel keeps a timer that is still running from ticking twice.
        gameCountDownTimer.cancel();
        timerAnimator.start();
        gameCountDownTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is hidden so time does not run out in the
        // background. The arc animator is left running here.
        gameCountDownTimer.cancel();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void startQuestion() {
        level++;
        Log.d(LOG_TAG, "Start question level: " + level);
        // These are the levels where getMillisBasedOnLevel first shortens the time, to 6, 5 and 4
        // seconds. Level 30 drops to 3 seconds without a sound.
        if (level == 10 || level == 15 || level == 20) {
            soundManager.playNextLevelSound();
        }
        levelText.setText("LEVEL: " + level);
        // Null only on the first call from onCreate. On later calls the old timer must be stopped,
        // or its onFinish would end the game during the new question.
        if (gameCountDownTimer != null) {
            gameCountDownTimer.cancel();
        }
        gameCountDownTimer = new GameCountDownTimer(getMillisBasedOnLevel(), 1000);

        // Stops the previous question's arc so that start replays it from a full circle over the
        // new duration.
        timerAnimator.cancel();
        timerAnimator.setDuration(getMillisBasedOnLevel());
        timerAnimator.start();
        gameCountDownTimer.start();

        op = new Operation();
        op.generateOperation();
        Log.d(LOG_TAG, op.toString());

        if (!isNumbersActivity) {
            // sign activity
            operationText.setText(op.getOperand1() + " ? " + op.getOperand2() + " = " + op.getResult());
            ((Button) findViewById(R.id.response_1)).setText("+");
            ((Button) findViewById(R.id.response_2)).setText("-");
            ((Button) findViewById(R.id.response_3)).setText("*");
            ((Button) findViewById(R.id.response_4)).setText("/");

            // Each listener gets the operator's index, 0 '+', 1 '-', 2 '*', 3 '/', matching the
            // button labels set above.
            findViewById(R.id.response_1).setOnClickListener(new CustomClickListener(0));
            findViewById(R.id.response_2).setOnClickListener(new CustomClickListener(1));
            findViewById(R.id.response_3).setOnClickListener(new CustomClickListener(2));
            findViewById(R.id.response_4).setOnClickListener(new CustomClickListener(3));

        } else {
            // number activity
            int position = op.getPosition();
            // Four candidate values. Each one is both the button label and the value its listener
            // checks, so responses must hold at least four entries.
            List<Integer> responses = op.generateResponsesForPosition();
            ((Button) findViewById(R.id.response_1)).setText(String.valueOf(responses.get(0)));
            ((Button) findViewById(R.id.response_2)).setText(String.valueOf(responses.get(1)));
            ((Button) findViewById(R.id.response_3)).setText(String.valueOf(responses.get(2)));
            ((Button) findViewById(R.id.response_4)).setText(String.valueOf(responses.get(3)));

            Log.d(LOG_TAG, "R: " + String.valueOf(responses.get(0)) + "," + String.valueOf(responses.get(1)) + ","
                    + String.valueOf(responses.get(2)) + "," + String.valueOf(responses.get(3)));

            findViewById(R.id.response_1).setOnClickListener(new CustomClickListener(responses.get(0)));
            findViewById(R.id.response_2).setOnClickListener(new CustomClickListener(responses.get(1)));
            findViewById(R.id.response_3).setOnClickListener(new CustomClickListener(responses.get(2)));
            findViewById(R.id.response_4).setOnClickListener(new CustomClickListener(responses.get(3)));

            // position picks which of the three numbers is replaced by "?": 0 the first operand, 1
            // the second operand, 2 the result.
            switch (position) {
                case 0: // find first position
                    operationText.setText("?" + op.getSign() + op.getOperand2() + " = " + op.getResult());
                    break;
                case 1: // find second position
                    operationText.setText(op.getOperand1() + op.getSign() + "? = " + op.getResult());
                    break;
                case 2: // find third position
                    operationText.setText(op.getOperand1() + op.getSign() + op.getOperand2() + " = ?");
                    break;
            }
        }
    }

    /**
     * Question time in ms by level: 1–9 get 7000, 10–14 get 6000, 15–19 get 5000, 20–29 get 4000,
     * and 30 and above get 3000. Level 12, for example, fails the first test, passes level < 15
     * and gets 6000.
     */
    private long getMillisBasedOnLevel() {
        if (level < 10) {
            return 7000;
        } else if (level < 15) {
            return 6000;
        } else if (level < 20) {
            return 5000;
        } else if (level < 30) {
            return 4000;
        } else {
            return 3000;
        }
    }

    /**
     * Answer listener for one button. In operator mode index holds the operator index 0 to 3, and
     * in number mode it holds the candidate value itself.
     */
    public class CustomClickListener implements View.OnClickListener {

        private int index;

        CustomClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Operator mode: applies the chosen operator to the two operands and compares the
            // outcome with the shown result. Java integer division truncates, so with 7, 2 and
            // result 3, picking '/' gives 7 / 2 = 3 and is accepted.
            if (!isNumbersActivity) {
                int result = 0;
                switch (index) {
                    case 0: // '+'
                        result = op.getOperand1() + op.getOperand2();
                        break;
                    case 1: // '-'
                        result = op.getOperand1() - op.getOperand2();
                        break;
                    case 2: // '*'
                        result = op.getOperand1() * op.getOperand2();
                        break;
                    case 3: // '/'
                        if (op.getOperand2() == 0) {
                            // A zero divisor yields -1000 here instead of throwing
                            // ArithmeticException.
                            result = -1000; // invalid choice
                        } else {
                            result = op.getOperand1() / op.getOperand2();
                        }
                        break;
                }
                if (result == op.getResult()) {
                    startQuestion();
                } else {
                    endGame(true);
                }
            } else {
                int result = 0;
                // Number mode: the candidate goes into the hidden slot and the operation is
                // recomputed with the question's sign index. When the result itself is hidden, the
                // candidate is compared directly. Example: 6 '-' ? = 2 with candidate 4 gives 6 -
                // 4 = 2, a match.
                switch (op.getPosition()) {
                    case 0:
                        result = computeResult(index, op.getOperand2(), op.getSignIndex());
                        break;
                    case 1:
                        result = computeResult(op.getOperand1(), index, op.getSignIndex());
                        break;
                    case 2:
                        result = index;
                        break;
                }
                if (result == op.getResult()) {
                    startQuestion();
                } else {
                    endGame(true);
                }
            }
        }

        /**
         * Applies the operator with index 0 '+', 1 '-', 2 '*', 3 '/'. Any other index, or a zero
         * divisor, gives -1000.
         */
        private int computeResult(int val1, int val2, int signIndex) {
            if (signIndex == 0) { // '+'
                return val1 + val2;
            } else if (signIndex == 1) { // '-'
                return val1 - val2;
            } else if (signIndex == 2) { // '*'
                return val1 * val2;
            } else if (signIndex == 3) { // '/'
                if (val2 != 0) {
                    return val1 / val2;
                } else {
                    return -1000; // invalid choice
                }
            }
            return -1000;
        }
    }

    /**
     * isWrongAnswer is true after a wrong pick and false when the countdown ends. It is only
     * passed on to GameOver.
     */
    private void endGame(final boolean isWrongAnswer) {
        // stop count down
        gameCountDownTimer.cancel();
        // show interstitial ad
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadNextScreen(isWrongAnswer);
            }
        });
        // The listener is set before show so that closing the ad continues to loadNextScreen. With
        // no ad loaded, the game over screen opens at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadNextScreen(isWrongAnswer);
        }

    }

    private void loadNextScreen(boolean isWrongAnswer) {
        // update best score if necessary
        SharedPreferences sp = getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The best score is kept per mode under separate keys and defaults to 0 when nothing is
        // stored.
        int bestScore = sp.getInt(isNumbersActivity ? Constants.SHARED_PREF_BEST_SCORE_NUMBERS : Constants.SHARED_PREF_BEST_SCORE_SIGNS, 0);
        // Only a higher level is written. commit writes synchronously, and bestScore is updated so
        // the record shows at once; for example, a stored 8 and level 11 stores and shows 11.
        if (bestScore < level) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(isNumbersActivity ? Constants.SHARED_PREF_BEST_SCORE_NUMBERS : Constants.SHARED_PREF_BEST_SCORE_SIGNS, level);
            editor.commit();

            bestScore = level;
        }
        // go to game over screen
        Intent intent = new Intent();
        intent.setClass(this, GameOver.class);
        intent.putExtra(GameOver.EXTRA_BAD_RESPONSE, isWrongAnswer);
        intent.putExtra(GameOver.EXTRA_SCORE, level);
        intent.putExtra(GameOver.EXTRA_BEST_SCORE, bestScore);
        // With FLAG_ACTIVITY_SINGLE_TOP, a GameOver already at the top of the task receives the
        // intent through onNewIntent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Countdown for a single question, created anew by each startQuestion. Running to the end ends
     * the game as a timeout.
     */
    public class GameCountDownTimer extends CountDownTimer {

        public GameCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.d(LOG_TAG, "End of game");
            endGame(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            soundManager.playTickSound();
            // Shows whole seconds left, rounded down: 6980 ms shows "6 s".
            timerText.setText((millisUntilFinished / 1000) + " s");
        }
    }
}
