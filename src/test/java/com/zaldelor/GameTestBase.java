package com.zaldelor;

import android.content.res.AssetManager;

import org.junit.Before;
import org.junit.runner.RunWith;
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
 * named after the asset they come from, and the clock moves only when a test idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUpHost() throws IOException {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Map<Long, String> names = new HashMap<>();
        for (String name : new String[]{"tick.wav", "level_up.wav", "game_over.wav"}) {
            names.put(assets.openFd(name).getStartOffset(), name);
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> names.get(offset));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        ShadowChoreographer.setPaused(true);
    }

    protected boolean played(String asset) {
        return played.contains(DataSource.toDataSource(asset));
    }
}
