/*
 * Holds the shared-preferences file name and keys, link targets and an ad unit code used across
 * the app; SoundManager reads its sound flag through the file name and key defined here.
 */
package com.zaldelor.util;

public class Constants {
    public static final String SHARED_PREF_NAME = "shared_prefs_file";
    public static final String SHARED_PREF_BEST_SCORE_NUMBERS = "shared_pref_best_score_numbers";
    public static final String SHARED_PREF_BEST_SCORE_SIGNS = "shared_pref_best_score_signs";
    public static final String SHARED_PREF_IS_SOUND_ON = "shared_pref_is_sound_on";

    public static final String MORE_GAMES_WEB_URL = "https://play.google.com/store/apps/developer?id=sampledev";
    public static final String ABOUT_WEB_URL = "http://studio.example/game";

    public static final String ADMOB_APP_CODE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
