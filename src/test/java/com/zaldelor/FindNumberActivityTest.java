/*
 * Drives the game screen in both modes through Robolectric. Each run starts from the menu, and the
 * tests read private state of the activity and its current Operation by reflection. Tests
 * overwrite that Operation's fields to pose a known question, press answer buttons or call a click
 * listener, then check the level text or the GameOver intent and its extras. Time moves only when
 * a test idles the main looper, so every countdown is driven by explicit durations. The inherited
 * played list records the sounds handed to the media player.
 */
package com.zaldelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.ads.InterstitialAd;
import com.zaldelor.data.Operation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

public class FindNumberActivityTest extends GameTestBase {

    /**
     * Answer buttons in screen order; in sign mode their labels read + - * /, so an index here
     * equals a sign index.
     */
    private static final int[] BUTTONS = {R.id.response_1, R.id.response_2, R.id.response_3, R.id.response_4};

    /**
     * Read afresh on every call, because the activity's question changes after each right answer.
     */
    private static Operation op(FindNumberActivity run) {
        return ReflectionHelpers.getField(run, "op");
    }

    /** Puts a known question in place of the random one; signIndex 0..3 is + - * /. */
    private static void setQuestion(FindNumberActivity run, int operand1, int signIndex, int operand2, int result, int position) {
        // Only the model changes: the question text and button labels on screen still show the
        // earlier question, so tests click by button or sign rather than by what is displayed.
        Operation op = op(run);
        ReflectionHelpers.setField(op, "operand1", operand1);
        ReflectionHelpers.setField(op, "signIndex", signIndex);
        ReflectionHelpers.setField(op, "operand2", operand2);
        ReflectionHelpers.setField(op, "result", result);
        ReflectionHelpers.setField(op, "position", position);
    }

    private static int hiddenValue(Operation op) {
        // Position 0 hides operand1, 1 hides operand2, and any other value hides the result; for 6
        // / 3 = 2 with position 1 this gives 3.
        return op.getPosition() == 0 ? op.getOperand1() : op.getPosition() == 1 ? op.getOperand2() : op.getResult();
    }

    private static void answerRight(FindNumberActivity run, boolean numbers) {
        for (int i = 0; i < BUTTONS.length; i++) {
            // In number mode the right button is the one whose label equals the hidden value; in
            // sign mode it is the button at the sign index, which relies on the + - * / order.
            boolean right = numbers ? text(run, BUTTONS[i]).equals(String.valueOf(hiddenValue(op(run))))
                    : i == op(run).getSignIndex();
            if (right) {
                run.findViewById(BUTTONS[i]).performClick();
                return;
            }
        }
        // Reached only when no button matches, for example when no label shows the hidden value.
        throw new AssertionError("no right answer shown");
    }

    /** A result that no answer gives, in either mode. */
    private static Intent answerWrong(FindNumberActivity run) {
        // Poses 6 / 3 with the result -1 hidden: 6+3=9, 6-3=3, 6*3=18 and 6/3=2, so none of the
        // four signs gives -1, and response_1 is pressed whatever it shows.
        setQuestion(run, 6, 3, 3, -1, 2);
        run.findViewById(R.id.response_1).performClick();
        // Checks that GameOver was started and returns its intent so callers can read the score
        // extras.
        return nextScreen(run, GameOver.class);
    }

    @Test
    public void signModeQuestion() {
        FindNumberActivity run = startRun(R.id.play_find_symbols_btn);
        Operation op = op(run);
        assertEquals(op.getOperand1() + " ? " + op.getOperand2() + " = " + op.getResult(), text(run, R.id.math_operation));
        assertEquals("+-*/", text(run, R.id.response_1) + text(run, R.id.response_2) + text(run, R.id.response_3) + text(run, R.id.response_4));
        answerRight(run, false);
        assertEquals("LEVEL: 2", text(run, R.id.levelNumber));
        // Pressing '+' on response_1 is wrong because 6 + 3 is 9, not 2.
        setQuestion(run, 6, 3, 3, 2, 0);
        run.findViewById(R.id.response_1).performClick();
        Intent gameOver = nextScreen(run, GameOver.class);
        assertTrue(gameOver.getBooleanExtra(GameOver.EXTRA_BAD_RESPONSE, false));
        // The score is the level reached: 2, after one right answer.
        assertEquals(2, gameOver.getIntExtra(GameOver.EXTRA_SCORE, 0));
    }

    @Test
    public void numberModeQuestion() {
        FindNumberActivity run = startRun(R.id.play_find_number_btn);
        answerRight(run, true);
        assertEquals("LEVEL: 2", text(run, R.id.levelNumber));
        // Answers correctly until the result itself is hidden, capped at 100 questions so the loop
        // cannot run forever; every earlier question must show a '?' where an operand was.
        for (int i = 0; op(run).getPosition() != 2 && i < 100; i++) {
            assertTrue(text(run, R.id.math_operation).contains("?"));
            answerRight(run, true);
        }
        Operation op = op(run);
        assertEquals(op.getOperand1() + op.getSign() + op.getOperand2() + " = ?", text(run, R.id.math_operation));
        // Picks a button known not to show the result: response_2 if response_1 holds it,
        // otherwise response_1; the answers are distinct, so response_2 then differs.
        int wrong = text(run, R.id.response_1).equals(String.valueOf(op.getResult())) ? 1 : 0;
        run.findViewById(BUTTONS[wrong]).performClick();
        assertTrue(nextScreen(run, GameOver.class).getBooleanExtra(GameOver.EXTRA_BAD_RESPONSE, false));
    }

    private static float arcAngle(FindNumberActivity run) {
        // Reads the private sweep angle of the timer arc, in degrees.
        return ReflectionHelpers.getField(run.findViewById(R.id.timerArcView), "angle");
    }

    @Test
    public void countdownAndArcRunOutToTimeIsUp() {
        FindNumberActivity run = startRun(R.id.play_find_symbols_btn);
        assertEquals("7 s", text(run, R.id.timerText));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The angle is taken after one second, so the check below measures only the next 2.5
        // seconds of shrinking.
        float start = arcAngle(run);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // 3.5 s have now passed, and the label reads 3.
        assertEquals("3 s", text(run, R.id.timerText));
        // Over 2.5 s of a 7 s limit the arc loses 360 * 2.5 / 7, about 128.6 degrees, checked to
        // within one degree.
        assertEquals(start - 360 * 2.5f / 7, arcAngle(run), 1);
        assertNull(shadowOf(run).getNextStartedActivity());
        // This brings the total to exactly 7 s. The extra defaults to true here, so the check
        // passes only if GameOver was told the answer was not wrong, meaning time ran out.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertFalse(nextScreen(run, GameOver.class).getBooleanExtra(GameOver.EXTRA_BAD_RESPONSE, true));
    }

    @Test
    public void countdownStartsAgainWhenTheRunResumes() {
        FindNumberActivity run = startRun(R.id.play_find_symbols_btn);
        Instrumentation instrumentation = new Instrumentation();
        // A pause followed by a resume must leave the countdown running: 8 s is past the 7 s
        // limit, so the time-up GameOver has to appear.
        instrumentation.callActivityOnPause(run);
        instrumentation.callActivityOnResume(run);
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertFalse(nextScreen(run, GameOver.class).getBooleanExtra(GameOver.EXTRA_BAD_RESPONSE, true));
    }

    @Test
    public void timeLimitShrinksWithLevel() {
        FindNumberActivity run = startRun(R.id.play_find_symbols_btn);
        // Pairs of level and expected limit in milliseconds on each side of a step, so the limit
        // must drop by one second at levels 10, 15, 20 and 30.
        int[][] limits = {{9, 7000}, {10, 6000}, {14, 6000}, {15, 5000}, {19, 5000}, {20, 4000}, {29, 4000}, {30, 3000}};
        for (int[] limit : limits) {
            ReflectionHelpers.setField(run, "level", limit[0]);
            // The level field is set directly and the private method is called by reflection, so
            // no questions need answering.
            assertEquals(limit[1], (long) ReflectionHelpers.callInstanceMethod(run, "getMillisBasedOnLevel"));
        }
    }

    @Test
    public void tickAndLevelUpSoundsPlay() {
        FindNumberActivity run = startRun(R.id.play_find_symbols_btn);
        // The tick is heard as soon as the run starts.
        assertTrue(played("tick.wav"));
        // Nine right answers take the run from level 1 to 10. The level-up sound must stay silent
        // through the first eight answers and be heard after the ninth.
        for (int level = 1; level < 10; level++) {
            assertFalse(played("level_up.wav"));
            // Half a second per question, 4.5 s in all, stays under the 7 s limit.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            answerRight(run, false);
        }
        assertTrue(played("level_up.wav"));
    }

    @Test
    public void soundOffPlaysNothing() {
        // Sound is turned off on a separate menu, and the run still picks that up, so the setting
        // is stored rather than held by that menu.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.soundOnOffBtn).performClick();
        FindNumberActivity run = startRun(R.id.play_find_symbols_btn);
        // The time-up path covers the tick and GameOver, whose screen is then opened so that its
        // own sound would be recorded too.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        Robolectric.buildActivity(GameOver.class, nextScreen(run, GameOver.class)).setup();
        // played gets every sound source handed to a media player, so an empty list means no sound
        // was even prepared.
        assertTrue(played.isEmpty());
    }

    @Test
    public void bestScoreIsKeptPerModeAndRaisedOnlyByAHigherLevel() {
        FindNumberActivity run = startRun(R.id.play_find_symbols_btn);
        // Two right answers reach level 3, so the wrong answer ends the run with a best score of
        // 3.
        answerRight(run, false);
        answerRight(run, false);
        assertEquals(3, answerWrong(run).getIntExtra(GameOver.EXTRA_BEST_SCORE, 0));
        // A later sign run ending at level 1 leaves the stored best at 3.
        Intent lower = answerWrong(startRun(R.id.play_find_symbols_btn));
        assertEquals(1, lower.getIntExtra(GameOver.EXTRA_SCORE, 0));
        assertEquals(3, lower.getIntExtra(GameOver.EXTRA_BEST_SCORE, 0));
        // Number mode keeps its own best, so its first run stores 1 apart from the sign-mode 3.
        assertEquals(1, answerWrong(startRun(R.id.play_find_number_btn)).getIntExtra(GameOver.EXTRA_BEST_SCORE, 0));
        // Both bests are kept in one preferences file, under one key per mode.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs_file", Context.MODE_PRIVATE);
        assertEquals(3, sp.getInt("shared_pref_best_score_signs", 0));
        assertEquals(1, sp.getInt("shared_pref_best_score_numbers", 0));
    }

    @Test
    public void backStopsTheRunWithoutGameOver() {
        FindNumberActivity run = startRun(R.id.play_find_number_btn);
        // Back finishes the activity. Idling 10 s, past any limit, then shows that the countdown
        // no longer leads to GameOver.
        run.findViewById(R.id.backBtn).performClick();
        assertTrue(run.isFinishing());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(run).getNextStartedActivity());
    }

    @Test
    public void adIsShownBeforeGameOverWhenLoaded() {
        FindNumberActivity run = startRun(R.id.play_find_number_btn);
        // With the InterstitialAd shown here, loadAd marks one ad loaded, so the run requested an
        // ad during setup.
        assertTrue(run.mInterstitialAd.isLoaded());
        answerWrong(run);
        // The wrong answer showed the ad, which uses it up; show also calls onAdClosed at once,
        // and answerWrong still finds GameOver started.
        assertFalse(run.mInterstitialAd.isLoaded());
        run = startRun(R.id.play_find_number_btn);
        // A fresh ad that never loaded and has no listener; GameOver must still open.
        run.mInterstitialAd = new InterstitialAd(run);
        answerWrong(run);
    }

    @Test
    public void anySignThatGivesTheResultIsAcceptedButNotDivisionByZero() {
        FindNumberActivity run = startRun(R.id.play_find_symbols_btn);
        // Poses 2 + 2 = 4 with the result hidden. Pressing '*' is accepted because 2 * 2 also
        // gives 4, so the check tests the equation rather than the stored sign.
        setQuestion(run, 2, 0, 2, 4, 2);
        run.findViewById(R.id.response_3).performClick();
        assertEquals("LEVEL: 2", text(run, R.id.levelNumber));
        // Poses 5 + 0 = 5, where '/' would divide by zero; the run must end with GameOver rather
        // than throw or level up.
        setQuestion(run, 5, 0, 0, 5, 2);
        run.findViewById(R.id.response_4).performClick();
        nextScreen(run, GameOver.class);
    }

    @Test
    public void anyNumberThatGivesTheResultIsAcceptedButNotDivisionByZero() {
        FindNumberActivity run = startRun(R.id.play_find_number_btn);
        // Poses 0 * 4 = 0 with the second operand hidden; 7 is accepted because 0 * 7 is also 0.
        // The listener is built with its value and given a null view, so the value alone decides.
        setQuestion(run, 0, 2, 4, 0, 1);
        run.new CustomClickListener(7).onClick(null);
        assertEquals("LEVEL: 2", text(run, R.id.levelNumber));
        // Poses 0 / 4 = 0; answering 0 would make 0 / 0, so it must end the run.
        setQuestion(run, 0, 3, 4, 0, 1);
        run.new CustomClickListener(0).onClick(null);
        nextScreen(run, GameOver.class);
    }

    @Test
    public void missingModeExtraOpensNumberMode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindNumberActivity.class);
        FindNumberActivity run = Robolectric.buildActivity(FindNumberActivity.class, intent).setup().get();
        // Throws NumberFormatException, failing the test, unless the first button shows a number,
        // which marks number mode.
        Integer.parseInt(text(run, R.id.response_1));
    }
}
