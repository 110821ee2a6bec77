/*
 * Opens the settings from the village HUD and taps each toggle twice at fixed points. It checks
 * both the drawn state and the values in the "set" preferences, then leaves with the back key and
 * expects the HUD bag button again.
 */
package com.galvilin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.game2d.GameEngine;
import com.torvatra.game.act.gameplay.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In-game settings (setlayer): the music toggle (id 10) and the sound toggle, saved; back closes the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingsLayerTest {
    @Test
    public void musicAndSoundTogglesActAndAreSaved() {
        RoleLayerTest.village();
        Play.tap("button_kz_shezhi");
        assertTrue(Play.find("set_music.png").isVisible());
        assertTrue(Play.screen().contains("music xhc"));
        SharedPreferences set = GameEngine.getInstance().getActivity().getSharedPreferences("set", 0);
        // Point (420, 203) flips the "back" key in prefs "set" and the sprite between music xhc
        // and music none. It starts as xhc, and one tap makes it none and false.
        Play.tap(420, 203);
        assertTrue(Play.screen().contains("music none"));
        assertFalse(set.getBoolean("back", true));
        Play.tap(420, 203);
        assertTrue(Play.screen().contains("music xhc"));
        assertTrue(set.getBoolean("back", false));
        // Point (420, 283) writes the "music" key: true after the first tap, false after the
        // second.
        Play.tap(420, 283);
        assertTrue(set.getBoolean("music", false));
        Play.tap(420, 283);
        assertFalse(set.getBoolean("music", true));
        Play.back();
        assertTrue(Play.find("button_kz_bb").isVisible());
        assertFalse(Play.screen().contains("SettingsLayer"));
    }
}
