/*
 * Plays short asset sound clips through one reused MediaPlayer, gated by a sound on/off flag
 * stored in shared preferences. Each of the three public play methods passes a file name to
 * playSound, which reads the flag on every call, so toggleSound takes effect on the next request.
 */
package com.zaldelor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class SoundManager {

    private static final String LOG_TAG = "SoundManager";
    private final MediaPlayer mp;
    private final Context context;

    public SoundManager(Context context) {
        this.context = context;
        this.mp = new MediaPlayer();
    }

    public void toggleSound() {
        SharedPreferences sp = context.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The flag defaults to on when it has never been stored, matching isSoundOn.
        boolean isOn = sp.getBoolean(Constants.SHARED_PREF_IS_SOUND_ON, true);

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Constants.SHARED_PREF_IS_SOUND_ON, !isOn);
        // commit writes synchronously, so an isSoundOn call right after sees the new value.
        editor.commit();
    }

    public boolean isSoundOn() {
        SharedPreferences sp = context.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(Constants.SHARED_PREF_IS_SOUND_ON, true);
    }

    public void playTickSound(){
        playSound("tick.wav");
    }

    public void playGameOverSound(){
        playSound("game_over.wav");
    }

    public void playNextLevelSound(){
        playSound("level_up.wav");
    }

    private void playSound(String fileName){
        if(!isSoundOn()){
            Log.d(LOG_TAG, "Sound is disabled. Will not play "+fileName);
        }else if(!mp.isPlaying()){
            try {
                // reset returns the player to its idle state, which setDataSource needs after an
                // earlier clip.
                mp.reset();
                AssetFileDescriptor afd = context.getAssets().openFd(fileName);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mp.prepare();
                mp.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
