package com.zaldelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part: Robolectric's MediaPlayer is told about the asset sounds, whose data sources are
 * named after the asset they come from. A run's clock moves only when a test idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUpHost() throws IOException {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Map<Long, String> names = new HashMap<>();
        for (String name : new String[]{"tick.wav", "level_up.wav", "game_over.wav"}) {
            try (AssetFileDescriptor afd = assets.openFd(name)) {
                names.put(afd.getStartOffset(), name);
            }
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> names.get(offset));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    protected boolean played(String asset) {
        return played.contains(DataSource.toDataSource(asset));
    }

    /** Opens a run the way a player does, from the menu's play button. */
    protected static FindNumberActivity startRun(int playButton) {
        // The menu is drawn with the choreographer running, so no pending frame holds up the run's timer.
        ShadowChoreographer.setPaused(false);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(playButton).performClick();
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(FindNumberActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    protected static Intent nextScreen(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
