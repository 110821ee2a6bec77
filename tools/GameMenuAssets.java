import java.awt.Color;
import java.io.IOException;

/** In-game menu, role, equipment, skills, settings and shops. */
class GameMenuAssets extends AssetGen {
    static final Color GEAR = new Color(150, 100, 40), ITEM = new Color(40, 130, 130), DIM = new Color(70, 80, 90);

    /** A tab (jjx ToggleButton, 4 sequences): 0 current (bright), 1-2 pressing, 3 not current (grey). */
    static Spr tab(String name, String word, int x, int y, int w, int h) throws IOException {
        sheet(name, w, h, 2, new Color[] {TOGGLE, Color.DARK_GRAY, Color.DARK_GRAY, Color.GRAY}, word);
        return spr(name, x, y, w, h);
    }

    /** A button sheet of its own size (2 sequences: idle, pressed) and its map entry. */
    static Spr button(String name, String word, int x, int y, int w, int h) throws IOException {
        sheet(name, w, h, 2, 2, BUTTON, word);
        return spr(name, x, y, w, h);
    }

    static void make() throws IOException {
        // icons of equipment (item[3]) and of the other goods (effectTable[t][l][2]), ids 0-98 but 41
        for (int id = 0; id <= 98; id++) {
            if (id != 41) {
                image("icon/" + id + ".png", 72, 72, id >= 58 && id <= 79 || id >= 89 ? ITEM : GEAR, iconWord(id));
            }
        }
        // equipment panel images: coin, strengthen stars (001 reached, 002 to reach), arrows
        image("cailxtx17.png", 24, 24, Color.ORANGE, "$");
        image("xinxinaz001.png", 20, 20, Color.YELLOW, null);
        image("xinxinaz002.png", 20, 20, Color.GRAY, null);
        image("xiangxiadjt001.png", 30, 40, Color.WHITE, "v");
        image("xiangxiadjt004.png", 50, 30, Color.WHITE, ">");
        // sheets of the sprites the menu code builds itself (GameMenuScreen.getSpriteNames)
        sheet("beibxuanzn", 80, 20, 1, 1, Color.YELLOW, "chosen");
        sheet("button_tieqianghuaxa", 156, 62, 2, 2, BUTTON, "Strengthen");
        sheet("button_wupzhuangb", 156, 62, 2, 2, BUTTON, "Equip");
        sheet("button_zbxiaz", 156, 62, 2, 2, BUTTON, "Unequip");

        image("caidanbeijing.png", 800, 480, PANEL, null);
        map("game_menu", 800, 480, layer("caidanbeijing.png", 0, 0),
                button("button_jixuyoux", "Continue", 715, 147),
                button("button_renwuzt", "Role", 715, 197),
                button("button_shijianjil", "Skills", 715, 247),
                button("button_jineng", "Skill page", 715, 297),
                button("button_youxishez", "Settings", 715, 347),
                button("button_renwushux", "Gift shop", 715, 397),
                button("button_tuichuyoux", "Exit", 715, 447));

        // role screen: bag tabs over the grid (270-585), hero panel on the left, scroll cursor right of the grid
        image("xialatiaozicsd001.png", 10, 60, Color.LIGHT_GRAY, null);
        sheet("caidan_bjrenwushux2", 240, 325, 1, 1, DIM, "Stats");
        sheet("caidan_renwuzhuanglxm", 240, 325, 1, 1, DIM, null);
        map("role_layer", 800, 480, layer("xialatiaozicsd001.png", 592, 100),
                spr("caidan_bjrenwushux2", 125, 430, 240, 325),
                spr("caidan_renwuzhuanglxm", 125, 430, 240, 325),
                tab("button_yaos", "Potions", 308, 96, 76, 34),
                tab("button_xuanzzb", "Gear", 386, 96, 76, 34),
                tab("button_xzbaoshi", "Stones", 464, 96, 76, 34),
                tab("button_xuanzyaoc", "Mats", 542, 96, 76, 34),
                tab("button_shuxrenwu", "Stats", 65, 470, 110, 34),
                tab("button_zcrenwusxz", "Gear", 185, 470, 110, 34));

        // item detail panel, 250 wide; it slides in to x 10 (tabs then centre at 44, 102, 160, 218)
        image("wupinxiangqing.png", 250, 400, DIM, null);
        map("gooduselayer", 800, 480, layer("wupinxiangqing.png", 0, 62),
                tab("choicte_jieshao", "Info", 34, 96, 56, 32),
                tab("choicte_qianghuace", "Up", 92, 96, 56, 32),
                tab("choicte_hechengwa", "Make", 92, 96, 56, 32),
                tab("choicte_jieshaocl", "Evolve", 150, 96, 56, 32),
                tab("choicte_zhuangbc", "Equip", 208, 96, 56, 32));

        // skills: the six skill buttons (their sheets are the HUD's), soul jar, hold-to-upgrade button
        image("hunguan.png", 100, 100, new Color(90, 60, 140), "Souls");
        Object[] skills = new Object[8];
        skills[0] = layer("hunguan.png", 527, 240);
        String[] names = {"button_shunchongjn", "button_wucijn", "button_bazhanjin", "button_tianzhuijin",
                "button_jianqijin", "button_jianhuijin"};
        for (int i = 0; i < names.length; i++) {
            skills[i + 1] = spr(names[i], 101 + 80 * i, 176, 76, 76);
        }
        skills[7] = button("button_jinengshengji", "Hold: level up", 582, 438);
        map("skillLayer", 800, 480, skills);

        image("jinengye.png", 600, 380, DIM, "Skill page");
        map("zblayer", 800, 480, layer("jinengye.png", 20, 60));

        // settings: toggle id 10 is music, the other sound (sheet and labels as the main menu's settings)
        map("setlayer", 800, 480, layer("set_music.png", 160, 180), layer("set_sound.png", 160, 260),
                spr("choice_youxishezhi", 420, 226, 150, 46, 10), spr("choice_youxishezhi", 420, 306, 150, 46, 11));

        // gift shop: child 0 the background, goods 1-13 (child index), then the buy button
        String[] goods = {"Gift pack", "Growth", "Pills x3", "Herb +5", "Keys x10", "Evo stones", "Stones x20",
                "Gold 50k", "Gold 500k", "Gold 1M", "Souls 10k", "Souls 80k", "Souls 150k"};
        image("jifeibeijing.png", 620, 300, DIM, null);
        Object[] jifei = new Object[15];
        jifei[0] = layer("jifeibeijing.png", 10, 20);
        for (int i = 0; i < goods.length; i++) {
            jifei[i + 1] = button(String.format("button_jf%02d", i + 1), goods[i], 70 + 120 * (i % 5), 110 + 80 * (i / 5),
                    110, 46);
        }
        jifei[14] = button("button_tiejgoumxq", "Buy", 540, 450);
        map("jifei", 800, 480, jifei);

        // in-stage shop: 13 rows thlbNNN.jpg at x 72, y 67 + 97i, with code-built button_gm
        for (int i = 0; i < 13; i++) {
            StoryAssets.jpg(String.format("thlb%03d.jpg", i < 9 ? i + 1 : i + 2), 545, 95, new Color(60, 70, 110),
                    (i + 1) + ". " + goods[i]);
        }
        sheet("button_gm", 90, 46, 2, 2, BUTTON, "Buy");
        sheet("jiantou", 40, 30, 2, 1, Color.WHITE, "^");
        image("shangdianbeijing.png", 580, 420, PANEL, null);
        map("shopsc", 800, 480, layer("shangdianbeijing.png", 56, 50),
                button("button_gb", "Close", 710, 110),
                spr("jiantou", 660, 200, 40, 30, 2),
                spr("jiantou", 660, 420, 40, 30, 3));
    }

    static String iconWord(int id) {
        if (id >= 58 && id <= 63) {
            return (id % 2 == 0 ? "HP" : "MP") + id;
        } else if (id >= 64 && id <= 68) {
            return "Evo" + id;
        } else if (id == 69) {
            return "Stone";
        } else if (id >= 70 && id <= 79 || id >= 89 && id <= 95) {
            return "Mat" + id;
        } else if (id == 96 || id == 97) {
            return "Key" + id;
        } else if (id == 98) {
            return "Pill";
        }
        return "Gear" + id;
    }
}
