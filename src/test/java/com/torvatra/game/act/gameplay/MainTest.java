/*
 * Checks that launch leaves a MainMenuScreen as the scene's first child, that each of the six
 * listed buttons reports clicks to that same screen object, and that the resource named menu is
 * playing.
 */
package com.torvatra.game.act.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvilin.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import app.game2d.Node;
import jjx.game.button.CycleButton;

/** The start: Main under its host reaches the main menu with its buttons bound and its music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainTest {
    @Test
    public void startReachesTheMainMenu() {
        Play.start();
        Node menu = (Node) GameEngine.getInstance().getScene().getChildren().get(0);
        assertTrue(menu instanceof MainMenuScreen);
        for (String name : new String[] {"button_kaishiyouxl", "button_jixuyouxix", "button_youxibangz",
                "button_guanyuyx", "button_youxixshezhi", "button_m_tuichuyoux"}) {
            // assertSame checks identity, so a button wired to any other listener fails, even
            // another MainMenuScreen; Play.find throws if a name is hidden or missing.
            assertSame(menu, ((CycleButton) Play.find(name)).clickListener);
        }
        assertTrue(Play.screen().contains("music menu"));
    }
}
