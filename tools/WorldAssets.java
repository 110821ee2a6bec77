import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Village, world map, level screens, activation panels. */
class WorldAssets extends AssetGen {
    static final Color MAP = new Color(70, 110, 60), CLEARED = new Color(200, 160, 30), OPEN = new Color(190, 50, 40),
            CHOICE = new Color(120, 80, 150);

    /** Chapter names (InventoryManager.mapNames), 0 = village. */
    static final String[] CHAPTERS = {"Village", "1 Boar Forest", "2 Wolf Rock", "3 Old Ruins", "4 Dark Marsh",
            "5 Ghost Cave", "6 Ice River", "7 Fire Basin", "8 Wolf Temple"};

    /** Sub-level choice names per chapter, as LevelScreen.CHOICE_NAMES has them. */
    static final String[][] SUB_LEVELS = {{},
            {"choice_game_mil", "choice_game_luor", "choice_game_mur"},
            {"choice_game_luoshui", "choice_game_baili"},
            {"choice_game_cuim", "choice_game_fangul", "choice_game_tongm"},
            {"choice_game_hunzang", "choice_game_youlin", "choice_game_youmins"},
            {"choice_game_esj", "choice_game_mohez", "choice_game_nlhe"},
            {"choice_game_hanbd", "choice_game_lbxga", "choice_game_bdzhid"},
            {"choice_game_dall", "choice_game_chiylg", "choice_game_lieyzd", "choice_game_yanhuod"},
            {"choice_game_zuzhousx", "choice_game_axzhis", "choice_game_jidianzs", "choice_game_shendi"}};

    static void make() throws IOException {
        worldMap();
        levels();
        activation();
        village();
    }

    /** The eight NPC sheets (NpcSprite.npcNames order; one sequence each), used by the village and stage maps. */
    static final String[] NPCS = {"NPC_baji", "NPC_cunz", "NPC_apo", "NPC_yaolao", "NPC_tiej", "NPC_yy", "NPC_ji",
            "NPC_xiuhe"};
    static final String[] NPC_WORDS = {"Ba Ji", "Chief", "Granny", "Yao", "Smith", "Yin Yi", "Ji", "Xiu He"};

    /**
     * map_0, the village: the hero at the left, Ba Ji and the chief, then granny, old Yao and the smith (flag 1:
     * hidden until the story opens them, MapLayer.bindSprite), the teleporter to the world map just
     * right of the middle (MapLayer keeps only the right half's), on the lower lane.
     */
    static void village() throws IOException {
        for (int i = 0; i < NPCS.length; i++) {
            sheet(NPCS[i], 90, 110, 1, 2, shade(new Color(200, 120, 60 + 20 * i), i), NPC_WORDS[i]);
        }
        if (!new java.io.File(DIR, "stage_bg.png").exists()) {
            BattleAssets.stages();
        }
        BattleAssets.stage("map_0", 1600, spr("NPC_baji", 420, 450, 60, 100), spr("NPC_cunz", 650, 360, 60, 100),
                new Spr("NPC_apo", 880, 330, 60, 100, 0, 1, 0), new Spr("NPC_yaolao", 1100, 360, 60, 100, 0, 1, 0),
                new Spr("NPC_tiej", 1280, 330, 60, 100, 0, 1, 1), spr("chuansong", 860, 545, 90, 120));
    }

    /**
     * maplevel: three buttons (MapScreen takes mapView child 3 for the village, 3+k for chapter k), then the
     * village and the eight chapters as choices; the markers MapScreen puts on a cleared / open chapter.
     */
    static void worldMap() throws IOException {
        image("maplevelback.png", 800, 480, MAP, null);
        image("youxibaoxiangzd003.png", 56, 36, CLEARED, "Clear");
        image("zhandoutubiaocqsc001.png", 56, 36, OPEN, "Open");
        List<Object> entries = new ArrayList<>();
        entries.add(layer("maplevelback.png", 0, 0));
        entries.add(button("button_map_ok", "OK", 100, 70));
        entries.add(button("button_map_title", "World map", 400, 70));
        entries.add(button("button_map_cancel", "Menu", 700, 70));
        // three rows of three, winding from the village (bottom left) to chapter 8 (top right)
        int[][] at = {{130, 440}, {400, 440}, {670, 440}, {670, 320}, {400, 320}, {130, 320}, {130, 200}, {400, 200},
                {670, 200}};
        for (int k = 0; k < CHAPTERS.length; k++) {
            String name = "choice_map_" + k;
            sheet(name, 160, 50, 1, 1, k == 0 ? TOGGLE : CHOICE, CHAPTERS[k]);
            entries.add(spr(name, at[k][0], at[k][1], 160, 50));
        }
        map("maplevel", 800, 480, entries.toArray());
    }

    /** A gameplay ToggleButton sheet: 0 unchecked grey, 1 checked in its colour, 2 pressed while checked. */
    static Spr ttoggle(String name, String word, int x, int y, int w, int h, Color on) throws IOException {
        sheet(name, w, h, 1, new Color[] {Color.GRAY, on, on.darker()}, word);
        return spr(name, x, y, w, h);
    }

    /** level_1 ... level_8: sub-levels in CHOICE_NAMES order, three difficulties, back and start. */
    static void levels() throws IOException {
        image("guankadiaoluocsd001.png", 490, 60, PANEL, "Drops: equipment, stones, keys");
        Color[] diff = {new Color(60, 140, 70), new Color(170, 110, 30), new Color(170, 40, 40)};
        String[] diffNames = {"choice_game_fanr", "choice_game_diyu", "choice_game_xiul"};
        String[] diffWords = {"Mortal", "Hell", "Asura"};
        for (int n = 1; n <= 8; n++) {
            String back = "levelback_" + n + ".png";
            image(back, 800, 480, MAP.darker(), null);
            List<Object> entries = new ArrayList<>();
            entries.add(layer(back, 0, 0));
            image("leveltitle_" + n + ".png", 400, 50, PANEL, "Chapter " + CHAPTERS[n]);
            entries.add(layer("leveltitle_" + n + ".png", 200, 30));
            String[] subs = SUB_LEVELS[n];
            for (int s = 0; s < subs.length; s++) {
                int x = 400 + (2 * s - (subs.length - 1)) * 90;
                entries.add(ttoggle(subs[s], "Stage " + n + "-" + (s + 1), x, 200, 160, 60, CHOICE));
            }
            for (int d = 0; d < 3; d++) {
                entries.add(ttoggle(diffNames[d], diffWords[d], 200 + 200 * d, 300, 120, 44, diff[d]));
            }
            entries.add(spr("button_fanhui", 100, 390, 150, 46));
            entries.add(spr("button_quedx", 700, 390, 150, 46));
            map("level_" + n, 800, 480, entries.toArray());
        }
    }

    /** ffpanel1: the activation offer before a level, confirm (pay) and cancel. */
    static void activation() throws IOException {
        image("jihuopanel1.png", 440, 240, PANEL, "Activate the full game (6 yuan)?");
        // button_jihuo ("Activate") and button_fzB ("X", close = cancel) are the story's ffpanel sheets
        map("ffpanel1", 800, 480, layer("jihuopanel1.png", 180, 110),
                spr("button_jihuo", 400, 320, 150, 46), spr("button_fzB", 545, 160, 150, 46));
    }
}
