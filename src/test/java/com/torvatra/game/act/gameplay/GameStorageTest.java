/*
 * Checks that a settings change and the startgame flag outlive an activity restart. It opens the
 * panel behind button_youxixshezhi, taps it at 500,173, writes the startgame preference by hand
 * and restarts through Play. It then expects no music playing, only the toggle with id 18 on,
 * musicEnabled false, and the quoted prompt on screen after button_kaishiyouxl.
 */
package com.torvatra.game.act.gameplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import app.game2d.Node;
import jjx.game.button.ToggleButton;

/** The settings and the save survive a restart and are read back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStorageTest {
    @Test
    public void settingsAndTheSaveSurviveARestart() {
        Play.start();
        Play.tap("button_youxixshezhi");
        Play.tap(500, 173);
        Play.frames(5);
        // The preference is written directly with commit(), so it is on disk before the restart
        // and the new launch finds it already true.
        GameEngine.getInstance().getActivity().getSharedPreferences("startgame", 0).edit()
                .putBoolean("startgame", true).commit();
        Play.restart();
        assertTrue(Play.screen().contains("music none"));
        Play.tap("button_youxixshezhi");
        Node settings = Play.find("choice_youxishezhi").getParent();
        for (Node toggle : settings.getChildren()) {
            if (toggle instanceof ToggleButton) {
                assertTrue(((ToggleButton) toggle).isToggled() == (toggle.getId() == 18));
            }
        }
        Play.tap("button_fanhui");
        Play.tap("button_kaishiyouxl");
        assertTrue(Play.screen().contains("\"新的游戏，纪录将被清除！\""));
        assertFalse(GameStorage.getInstance().musicEnabled);
    }
}
