/*
 * Saves game progress to Android SharedPreferences, with one named file per area of state. Each
 * save writes with commit, and each load writes the values back into InventoryManager arrays and
 * counters, TutorialGuide, or this class. Most members are static; the pay flags, the start flag
 * and the settings live on the lazily created instance returned by getInstance. Keys are built by
 * joining a prefix with array indices, so a save and its matching load must build the same keys
 * and walk arrays of the same shape. Every save and load reaches the activity through GameEngine,
 * so it can run only after an activity has been attached.
 */
package com.torvatra.game.act.gameplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvilin.TutorialGuide;

import java.util.ArrayList;

import app.game2d.GameEngine;
import app.game2d.Viewport;

public final class GameStorage
{
    private static GameStorage instance;
    /**
     * Nineteen flags, persisted by index under keys isPayIndex0 to isPayIndex18.
     */
    public boolean[] payFlags;
    public boolean startGame;
    /**
     * musicEnabled is stored under the key "back" and soundMuted under "music"; loadSettings gives
     * their defaults.
     */
    public boolean musicEnabled;
    public boolean soundMuted;
    public boolean vitorOn;
    /**
     * These static flags are persisted by saveTb1/loadTb1 and saveTb2/loadTb2, each in its own
     * preference file.
     */
    public static boolean tb1Flag;
    public static boolean tb2Flag;
    public static boolean skillGuideShown;

    public GameStorage()
    {
        // Java zero-fills the new array, so every flag starts as false.
        boolean[] flags = new boolean[19];
        this.payFlags = flags;
    }


    public static GameStorage getInstance()
    {
        // Locks on Viewport.class, so creation is serialized with any other code holding that same
        // lock; the check inside the lock makes getInstance create at most one instance, while the
        // read on return happens outside it.
        synchronized(Viewport.class)
        {
            if(instance == null)
            {
                instance = new GameStorage();
            }
        }

        return instance;
    }


    public static void saveLevelOpen()
    {
        // Prints each chapter state before saving, for example Const.levelopen[2]1=1 for chapter 2
        // holding 1.
        for(int level = 0; level < InventoryManager.chapterStates.length; ++level)
        {
            StringBuilder line = (new StringBuilder("Const.levelopen[")).append(level).append("]1=");
            int open = InventoryManager.chapterStates[level];
            line = line.append(open);
            String text = line.toString();
            System.out.println(text);
        }

        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("gamelevel", 0);
        SharedPreferences.Editor editor = prefs.edit();

        for(int level = 0; level < InventoryManager.chapterStates.length; ++level)
        {
            // Keys are gamelevelopen followed by the chapter index, for example gamelevelopen3.
            String key = "gamelevelopen" + level;
            int open = InventoryManager.chapterStates[level];
            editor.putInt(key, open);
        }

        // commit writes synchronously on the calling thread, so the data is stored when the method
        // returns; the later saves follow the same rule.
        editor.commit();
    }


    public static void loadLevelOpen()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("gamelevel", 0);

        for(int level = 0; level < InventoryManager.chapterStates.length; ++level)
        {
            String key = "gamelevelopen" + level;
            // A chapter with no saved key becomes -1 and overwrites whatever the array held.
            // loadSubLevels, by contrast, keeps the current value as its default.
            InventoryManager.chapterStates[level] = prefs.getInt(key, -1);
        }

    }


    /**
     * Writing and reading both walk each row's own length, so rows of different lengths are
     * handled.
     */
    public static void saveSubLevels()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("gameSulevel", 0);
        SharedPreferences.Editor editor = prefs.edit();

        int row;
        int col;
        // Two grids share one file. States go under gameSulevelopen<row><col> and difficulty under
        // suLevelDiffect<row><col>, with row and column joined directly, so row 2 column 3 gives
        // gameSulevelopen23.
        for(row = 0; row < InventoryManager.subLevelStates.length; ++row)
        {
            for(col = 0; col < InventoryManager.subLevelStates[row].length; ++col)
            {
                StringBuilder keyBuilder = (new StringBuilder("gameSulevelopen")).append(row);
                String suffix = "" + col;
                String key = keyBuilder.append(suffix).toString();
                int value = InventoryManager.subLevelStates[row][col];
                editor.putInt(key, value);
            }
        }

        for(row = 0; row < InventoryManager.subLevelDifficulty.length; ++row)
        {
            for(col = 0; col < InventoryManager.subLevelDifficulty[row].length; ++col)
            {
                StringBuilder keyBuilder = (new StringBuilder("suLevelDiffect")).append(row);
                String suffix = "" + col;
                String key = keyBuilder.append(suffix).toString();
                int value = InventoryManager.subLevelDifficulty[row][col];
                editor.putInt(key, value);
            }
        }

        editor.commit();
    }


    /**
     * Reads both grids back using the array shapes currently in memory, so saved cells outside
     * that shape are never read.
     */
    public static void loadSubLevels()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("gameSulevel", 0);

        int row;
        int col;
        for(row = 0; row < InventoryManager.subLevelStates.length; ++row)
        {
            for(col = 0; col < InventoryManager.subLevelStates[row].length; ++col)
            {
                StringBuilder keyBuilder = (new StringBuilder("gameSulevelopen")).append(row);
                String suffix = "" + col;
                String key = keyBuilder.append(suffix).toString();
                int current = InventoryManager.subLevelStates[row][col];
                // The current value is the default, so a missing key leaves that cell unchanged.
                InventoryManager.subLevelStates[row][col] = prefs.getInt(key, current);
            }
        }

        for(row = 0; row < InventoryManager.subLevelDifficulty.length; ++row)
        {
            for(col = 0; col < InventoryManager.subLevelDifficulty[row].length; ++col)
            {
                StringBuilder keyBuilder = (new StringBuilder("suLevelDiffect")).append(row);
                String suffix = "" + col;
                String key = keyBuilder.append(suffix).toString();
                int current = InventoryManager.subLevelDifficulty[row][col];
                InventoryManager.subLevelDifficulty[row][col] = prefs.getInt(key, current);
            }
        }

    }


    public static void saveInitData()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("initData", 0);
        SharedPreferences.Editor editor = prefs.edit();

        // Each cell of weaponBaseStats maps to initData<row><col>; for example, row 0 column 5
        // gives initData05.
        for(int row = 0; row < InventoryManager.weaponBaseStats.length; ++row)
        {
            for(int col = 0; col < InventoryManager.weaponBaseStats[row].length; ++col)
            {
                StringBuilder keyBuilder = (new StringBuilder("initData")).append(row);
                String suffix = "" + col;
                String key = keyBuilder.append(suffix).toString();
                int value = InventoryManager.weaponBaseStats[row][col];
                editor.putInt(key, value);
            }
        }

        editor.commit();
    }


    public static void loadInitData()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("initData", 0);

        for(int row = 0; row < InventoryManager.weaponBaseStats.length; ++row)
        {
            for(int col = 0; col < InventoryManager.weaponBaseStats[row].length; ++col)
            {
                StringBuilder keyBuilder = (new StringBuilder("initData")).append(row);
                String suffix = "" + col;
                String key = keyBuilder.append(suffix).toString();
                int current = InventoryManager.weaponBaseStats[row][col];
                // Missing keys keep the values already in the array.
                InventoryManager.weaponBaseStats[row][col] = prefs.getInt(key, current);
            }
        }

    }


    /**
     * Writes skillLevels under skillLevel<i> and skillSouls under skill_lenth<i> into the
     * gamesmllevel file.
     */
    public static void saveSkillLevels()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("gamesmllevel", 0);
        SharedPreferences.Editor editor = prefs.edit();

        int index;
        for(index = 0; index < InventoryManager.skillLevels.length; ++index)
        {
            String key = "skillLevel" + index;
            int value = InventoryManager.skillLevels[index];
            editor.putInt(key, value);
        }

        for(index = 0; index < InventoryManager.skillSouls.length; ++index)
        {
            String key = "skill_lenth" + index;
            int value = InventoryManager.skillSouls[index];
            editor.putInt(key, value);
        }

        editor.commit();
    }


    /**
     * Flattens each bag, a list of int arrays, into integer keys. <bag>Packet holds the bag size,
     * <item>dataPacket<bag> holds each item's length, and <bag><item><value> holds each element.
     * For bag 1 holding one item {7, 2, 1}, it writes 1Packet=1 and 0dataPacket1=3, then 100=7,
     * 101=2 and 102=1. loadPackets reads only up to the stored sizes, so keys left from a larger
     * earlier save are never read.
     */
    public static void savePackets()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("Packet", 0);
        SharedPreferences.Editor editor = prefs.edit();
        int bagIndex = 0;

        while(true)
        {
            int bagCount = InventoryManager.bags.length;
            if(bagIndex >= bagCount)
            {
                // The commit happens once, after every bag is written, so all bags are stored in a
                // single write.
                editor.commit();
                return;
            }

            ArrayList bag = InventoryManager.bags[bagIndex];
            // The size is written even for an empty bag, so a later load sees 0 and leaves that
            // bag empty.
            String sizeKey = bagIndex + "Packet";
            int size = InventoryManager.bags[bagIndex].size();
            editor.putInt(sizeKey, size);
            int itemIndex = 0;

            while(true)
            {
                int itemCount = bag.size();
                if(itemIndex >= itemCount)
                {
                    break;
                }

                // Each element must be an int array; any other type throws ClassCastException.
                int[] item = (int[])bag.get(itemIndex);
                String lengthKey = itemIndex + "dataPacket" + bagIndex;
                int length = item.length;
                editor.putInt(lengthKey, length);
                int valueIndex = 0;

                while(true)
                {
                    if(valueIndex < item.length)
                    {
                        String valueKey = "" + bagIndex + itemIndex + valueIndex;
                        int value = item[valueIndex];
                        editor.putInt(valueKey, value);
                        ++valueIndex;
                        continue;
                    }

                    ++itemIndex;
                    break;
                }
            }

            ++bagIndex;
        }
    }


    public static void loadPackets()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("Packet", 0);
        int bagIndex = 0;

        while(true)
        {
            int bagCount = InventoryManager.bags.length;
            if(bagIndex >= bagCount)
            {
                return;
            }

            ArrayList bag = InventoryManager.bags[bagIndex];
            // Clearing first makes the bag hold exactly the saved items. With no saved data the
            // size defaults to 0 and the bag stays empty.
            bag.clear();
            String sizeKey = bagIndex + "Packet";
            int size = prefs.getInt(sizeKey, 0);
            int itemIndex = 0;

            while(true)
            {
                if(itemIndex >= size)
                {
                    break;
                }

                String lengthKey = itemIndex + "dataPacket" + bagIndex;
                // A missing length gives a zero-length array, which is still added to the bag.
                int length = prefs.getInt(lengthKey, 0);
                int[] item = new int[length];
                int valueIndex = 0;

                while(true)
                {
                    if(valueIndex < item.length)
                    {
                        String valueKey = "" + bagIndex + itemIndex + valueIndex;
                        // A missing element reads as -1.
                        int value = prefs.getInt(valueKey, -1);
                        item[valueIndex] = value;
                        ++valueIndex;
                        continue;
                    }

                    // Items are appended in saved order, so their indices match the order
                    // savePackets wrote.
                    bag.add(item);
                    ++itemIndex;
                    break;
                }
            }

            ++bagIndex;
        }
    }


    public static void loadGutIndex()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("gut", 0);
        // With no saved value, the tutorial stage starts at 0.
        int stage = prefs.getInt("gutIndex", 0);
        TutorialGuide.stage = stage;
    }


    public static void saveRoleLevel()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("role", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores turnCount under role_level; loadRoleLevel restores it, with 0 as the default.
        int level = InventoryManager.turnCount;
        editor.putInt("role_level", level);
        editor.commit();
    }


    public static void loadRoleLevel()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("role", 0);
        int level = prefs.getInt("role_level", 0);
        InventoryManager.turnCount = level;
    }


    public static void saveGold()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("gold", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Three values share the gold file: chosenSlot is stored as gold, maxItemCount as hun, and
        // hoveredSlot as isOpenTeFei.
        int gold = InventoryManager.chosenSlot;
        editor.putInt("gold", gold);
        int hun = InventoryManager.maxItemCount;
        editor.putInt("hun", hun);
        int openTeFei = InventoryManager.hoveredSlot;
        editor.putInt("isOpenTeFei", openTeFei);
        editor.commit();
    }


    public static void loadGold()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("gold", 0);
        // With no saved data, gold and hun start at 100 and isOpenTeFei at 0.
        int gold = prefs.getInt("gold", 100);
        InventoryManager.chosenSlot = gold;
        int hun = prefs.getInt("hun", 100);
        InventoryManager.maxItemCount = hun;
        int openTeFei = prefs.getInt("isOpenTeFei", 0);
        InventoryManager.hoveredSlot = openTeFei;
    }


    public static void saveRecordDialog()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("recorddialog", 0);
        SharedPreferences.Editor editor = prefs.edit();

        for(int index = 0; index < InventoryManager.dialogueShown.length; ++index)
        {
            StringBuilder keyBuilder = (new StringBuilder("recorddialog")).append(index);
            String key = keyBuilder.toString();
            boolean shown = InventoryManager.dialogueShown[index];
            editor.putBoolean(key, shown);
        }

        // currentStage is saved under bjGut in the same file as the dialogueShown booleans.
        int stage = InventoryManager.currentStage;
        editor.putInt("bjGut", stage);
        editor.commit();
    }


    public static void loadRecordDialog()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("recorddialog", 0);

        for(int index = 0; index < InventoryManager.dialogueShown.length; ++index)
        {
            StringBuilder keyBuilder = (new StringBuilder("recorddialog")).append(index);
            String key = keyBuilder.toString();
            // A missing key sets that entry to false, so with nothing saved every entry is reset.
            InventoryManager.dialogueShown[index] = prefs.getBoolean(key, false);
        }

        int stage = prefs.getInt("bjGut", 0);
        InventoryManager.currentStage = stage;
    }


    public static void saveNpcTaskShow()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("npcTaskShow", 0);
        SharedPreferences.Editor editor = prefs.edit();

        // Stores one boolean per questDone entry under npcTaskShow<i>; loading treats missing keys
        // as false.
        for(int index = 0; index < InventoryManager.questDone.length; ++index)
        {
            StringBuilder keyBuilder = (new StringBuilder("npcTaskShow")).append(index);
            String key = keyBuilder.toString();
            boolean done = InventoryManager.questDone[index];
            editor.putBoolean(key, done);
        }

        editor.commit();
    }


    public static void loadNpcTaskShow()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("npcTaskShow", 0);

        for(int index = 0; index < InventoryManager.questDone.length; ++index)
        {
            StringBuilder keyBuilder = (new StringBuilder("npcTaskShow")).append(index);
            String key = keyBuilder.toString();
            boolean done = prefs.getBoolean(key, false);
            InventoryManager.questDone[index] = done;
        }

    }


    /**
     * TB1 and TB2 each have their own preference file, whose only key repeats the file name;
     * loading defaults to false.
     */
    public static void saveTb1()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("TB1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        boolean flag = tb1Flag;
        editor.putBoolean("TB1", flag);
        editor.commit();
    }


    public static void loadTb1()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("TB1", 0);
        tb1Flag = prefs.getBoolean("TB1", false);
    }


    public static void saveTb2()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("TB2", 0);
        SharedPreferences.Editor editor = prefs.edit();
        boolean flag = tb2Flag;
        editor.putBoolean("TB2", flag);
        editor.commit();
    }


    public static void loadTb2()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("TB2", 0);
        tb2Flag = prefs.getBoolean("TB2", false);
    }


    /**
     * Writes the flags of the instance it is called on as isPayIndex<i> booleans and commits once,
     * after the loop.
     */
    public final void savePayFlags()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("isPayIndex", 0);
        SharedPreferences.Editor editor = prefs.edit();
        int index = 0;

        while(true)
        {
            int count = this.payFlags.length;
            if(index >= count)
            {
                editor.commit();
                return;
            }

            String key = "isPayIndex" + index;
            boolean paid = this.payFlags[index];
            editor.putBoolean(key, paid);
            ++index;
        }
    }


    public final void loadPayFlags()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("isPayIndex", 0);
        int index = 0;

        while(true)
        {
            int count = this.payFlags.length;
            if(index >= count)
            {
                return;
            }

            String key = "isPayIndex" + index;
            // Missing flags load as false, so with nothing saved every flag is cleared.
            boolean paid = prefs.getBoolean(key, false);
            this.payFlags[index] = paid;
            ++index;
        }
    }


    public final void loadStartGame()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("startgame", 0);
        // Defaults to false when the key has never been written.
        boolean started = prefs.getBoolean("startgame", false);
        this.startGame = started;
    }


    public final void loadSettings()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("set", 0);
        // The defaults are musicEnabled true, soundMuted false and vitorOn false when nothing is
        // stored.
        boolean back = prefs.getBoolean("back", true);
        this.musicEnabled = back;
        boolean music = prefs.getBoolean("music", false);
        this.soundMuted = music;
        boolean vitor = prefs.getBoolean("isVitor", false);
        this.vitorOn = vitor;
    }


    public final void saveSettings()
    {
        Context context = GameEngine.getInstance().getActivity();
        SharedPreferences prefs = context.getSharedPreferences("set", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Uses the same three keys loadSettings reads, so the two methods must change together.
        boolean back = this.musicEnabled;
        editor.putBoolean("back", back);
        boolean music = this.soundMuted;
        editor.putBoolean("music", music);
        boolean vitor = this.vitorOn;
        editor.putBoolean("isVitor", vitor);
        editor.commit();
    }
}
