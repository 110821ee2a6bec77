package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import jjx.game.commn.Sprite;

/**
 * A story dialogue in the village (Ba Ji, stage 8): the box, the speaker's portrait on the speaker's side,
 * a tap a line; its end gives the stage's rewards (six pieces of equipment), saved, and the stage goes to prefs "gut".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StoryDialogueTest {
    @Test
    public void bajiTalksLineByLineThenGivesTheEquipment() {
        GameScene game = StoryRun.continueInVillage();
        StoryRun.walkToBaji(game);
        assertTrue(game.storyDialog.running);
        assertEquals(8, TutorialGuide.stage);
        Sprite head = game.storyDialog.headView;
        assertTrue(Play.screen().contains("dialog Sprite"));
        assertEquals(0, head.state);
        assertEquals(0f, head.getX(), 0f);

        Play.tap(400, 240);
        assertTrue(Play.screen().contains(InventoryManager.dialogueScript[8][1]));
        assertEquals(2, head.state);
        assertEquals(800f, head.getX(), 0f);
        for (int line = 2; line < InventoryManager.dialogueScript[8].length; line++) {
            Play.tap(400, 240);
            assertTrue(Play.screen().contains(InventoryManager.dialogueScript[8][line]));
        }
        Play.tap(400, 240);
        assertFalse(game.storyDialog.running);
        assertEquals(6, InventoryManager.bags[1].size());
        assertTrue(InventoryManager.dialogueShown[8]);
        assertEquals(9, GameEngine.getInstance().getActivity().getSharedPreferences("gut", 0).getInt("gutIndex", 0));
        assertEquals(6, GameEngine.getInstance().getActivity().getSharedPreferences("Packet", 0).getInt("1Packet", 0));
    }
}
