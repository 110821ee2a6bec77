/*
 * Starts the game fresh in each case, drives the main menu by taps, reads saves through prefs()
 * and reads the current screen through top(). The cases cover new game over an existing save, what
 * clearing the records keeps, continue with and without a save, the help and about panels, the
 * music and sound settings, and exit.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Main;
import com.torvatra.game.act.gameplay.Play;
import com.torvatra.game.act.gameplay.SoundManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.game2d.GameEngine;
import app.game2d.Node;
import jjx.game.button.ToggleButton;
import jjx.game.commn.TextLabel;

/** The main menu's jobs, each from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuScreenTest {
    static SharedPreferences prefs(String name) {
        return GameEngine.getInstance().getActivity().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The running scene's first child is the screen currently shown.
     */
    static Node top() {
        return (Node) GameEngine.getInstance().getScene().getChildren().get(0);
    }

    /** With a save, new game warns; cancel keeps the save, confirm clears the records and the story goes back to its start. */
    @Test
    public void newGameWithASaveWarnsThenClearsTheRecords() {
        Play.start();
        // A true startgame flag is what counts as an existing save. gutIndex 18 is loaded so that
        // the check below shows the story restarting instead of resuming.
        prefs("startgame").edit().putBoolean("startgame", true).commit();
        prefs("gut").edit().putInt("gutIndex", 18).commit();
        GameStorage.loadGutIndex(); // as Continue loads it before the player returns to the menu
        // Saved through saveGold so the gold save holds data that the clear must remove; its hun
        // key is checked afterwards.
        InventoryManager.maxItemCount = 5000;
        GameStorage.saveGold();
        Play.tap("button_kaishiyouxl");
        assertTrue(Play.screen().contains("\"新的游戏，纪录将被清除！\""));
        // Backing out of the warning keeps the save flag.
        Play.tap("button_fanhui");
        assertTrue(top() instanceof MainMenuScreen);
        assertTrue(prefs("startgame").getBoolean("startgame", false));
        Play.tap("button_kaishiyouxl");
        Play.tap("button_quedx");
        assertTrue(top() instanceof CgIntroScreen);
        assertFalse(prefs("startgame").contains("startgame"));
        assertFalse(prefs("gold").contains("hun"));
        Play.frames(40);
        // After 40 frames and four page turns the first line of dialogueScript shows, not the line
        // at gutIndex 18.
        for (int page = 0; page < 4; page++) {
            StoryRun.turnPage();
        }
        assertTrue(Play.screen().contains(InventoryManager.dialogueScript[0][0]));
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    /** A new game clears every record of play; settings and payment flags stay. */
    @Test
    public void newGameClearsTheRecordsButNotSettingsOrPayments() {
        Play.start();
        InventoryManager.maxItemCount = 5000;
        // Writes every save group, including settings and payment flags, so the clear can be
        // checked against all of them.
        for (Runnable save : new Runnable[] {GameStorage::saveLevelOpen, GameStorage::saveSubLevels,
                GameStorage::saveInitData, GameStorage::saveSkillLevels, GameStorage::savePackets,
                GameStorage::saveRoleLevel, GameStorage::saveGold, GameStorage::saveRecordDialog,
                GameStorage::saveNpcTaskShow, GameStorage.getInstance()::savePayFlags,
                GameStorage.getInstance()::saveSettings}) {
            save.run();
        }
        for (String name : new String[] {"startgame", "gut", "TB"}) {
            prefs(name).edit().putBoolean(name, true).commit();
        }
        // Calls the confirm callback directly instead of tapping through the warning.
        new ClearRecordsCallback((MainMenuScreen) top()).onConfirm();
        for (String name : new String[] {"startgame", "gamelevel", "gameSulevel", "gamesmllevel", "Packet", "gut",
                "role", "recorddialog", "initData", "npcTaskShow", "TB"}) {
            assertTrue(name, prefs(name).getAll().isEmpty());
        }
        assertFalse(prefs("gold").contains("hun"));
        // Settings keep their 3 entries and the payment flags their 19.
        assertEquals(3, prefs("set").getAll().size());
        assertEquals(19, prefs("isPayIndex").getAll().size());
    }

    /** Continue without a save goes to the intro, with one to the village. */
    @Test
    public void continueGoesToTheIntroOrTheVillage() {
        Play.start();
        Play.tap("button_jixuyouxix");
        assertTrue(top() instanceof CgIntroScreen);
        // The restart gives a fresh menu, so continue reads the saves written next.
        Play.restart();
        prefs("startgame").edit().putBoolean("startgame", true).commit();
        prefs("gut").edit().putInt("gutIndex", 17).commit();
        Play.tap("button_jixuyouxix");
        assertTrue(top() instanceof GameScene);
        // Continue resumes the tutorial at the saved gutIndex, 17.
        assertEquals(17, TutorialGuide.stage);
    }

    /** Help shows its text in a panel that drags; about shows its text; back returns to the menu. */
    @Test
    public void helpScrollsAndAboutShows() {
        Play.start();
        Play.tap("button_youxibangz");
        // The help panel is the newest child of the menu; its text label is the first child of the
        // panel's last child.
        Node help = top().getChildren().get(top().getChildren().size() - 1);
        assertTrue(help instanceof HelpScreen);
        Node text = help.getChildren().get(help.getChildren().size() - 1).getChildren().get(0);
        assertTrue(text instanceof TextLabel);
        // Dragging up 200 pixels in 10 steps scrolls the text above the top edge.
        Play.drag(400, 350, 400, 150, 10);
        assertTrue(text.getY() < 0);
        Play.tap("button_fanhui");
        assertFalse(Play.screen().contains("HelpScreen"));
        Play.tap("button_guanyuyx");
        assertTrue(Play.screen().contains("版本号：2.0"));
        Play.tap("button_fanhui");
        assertFalse(Play.screen().contains("AboutScreen"));
        Play.tap("button_youxibangz");
        assertTrue(Play.screen().contains("HelpScreen"));
    }

    /**
     * The music toggle pauses and plays the music, the sound toggle mutes; both are saved. With the music off,
     * the next screen's music lets the paused player go.
     */
    @Test
    public void settingsSwitchMusicAndSoundAndSaveThem() {
        Play.start();
        Play.tap("button_youxixshezhi");
        // The point at y 173 toggles music and the point at y 273 toggles sound. Each change is
        // saved in the set file, music under back and sound under music.
        Play.tap(500, 173);
        Play.frames(5);
        assertTrue(Play.screen().contains("music none"));
        assertFalse(prefs("set").getBoolean("back", true));
        Play.tap(500, 273);
        Play.frames(5);
        assertTrue(prefs("set").getBoolean("music", false));
        ToggleButton sound = (ToggleButton) Play.find("choice_youxishezhi");
        assertTrue(sound.isToggled());
        Play.tap(500, 173);
        Play.frames(5);
        assertTrue(Play.screen().contains("music menu"));
        assertTrue(prefs("set").getBoolean("back", false));
        // A fourth tap turns music off again, and the menu's player is kept so the END state check
        // can show that continuing into the game ended it.
        Play.tap(500, 173);
        MediaPlayer menu = SoundManager.getInstance().musicPlayer;
        Play.tap("button_fanhui");
        prefs("startgame").edit().putBoolean("startgame", true).commit();
        Play.tap("button_jixuyouxix");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu).getState());
    }

    /** Exit and the back key ask first; cancel closes the dialog, confirm finishes the app and exits. */
    @Test
    public void exitAsksThenFinishes() throws Throwable {
        Main main = Play.start();
        Play.tap("button_m_tuichuyoux");
        assertTrue(Play.screen().contains("\"是否退出游戏?\""));
        Play.tap("button_fanhui");
        assertFalse(Play.screen().contains("TipDialog"));
        Play.back();
        assertTrue(Play.screen().contains("\"是否退出游戏?\""));
        // exitStatus catches the exit that confirm triggers; status 0 and a finishing activity
        // show a normal shutdown.
        assertEquals(0, Play.exitStatus(() -> Play.tap("button_quedx")));
        assertTrue(main.isFinishing());
    }
}
