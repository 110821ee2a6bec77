/*
 * Writes the battle assets into the shared assets directory using AssetGen's image, sheet and map
 * helpers, plus its own anim writer, which lays sequence cells in a grid up to ten wide and can
 * add whole-image part layers to every frame. make runs hud, hero, effects, foes, stages and
 * results in turn. Within each step, images are written before any map that lists them as layers,
 * because map reads each layer image back to store its height. Enemy sheets and foe entries share
 * the ENEMIES index, which REACH and BOSSES also use; CHAPTER_FOES, BOSSES and LEVEL_STARTS tie
 * stage numbers to those types.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Battle HUD, hero, enemies, effects, stage maps. */
class BattleAssets extends AssetGen {
    /**
     * Base colours: HERO for the hero, FOE shifted in hue per enemy type and boss head, FX for
     * effects.
     */
    static final Color HERO = new Color(30, 110, 200), FOE = new Color(170, 40, 40), FX = new Color(200, 150, 30);
    /** Enemy types of each chapter 1..8 (Enemy.enemyNames indexes) and the stage holding each chapter's boss(es). */
    static final int[][] CHAPTER_FOES = {{}, {0, 1, 2, 3}, {5, 8, 6}, {7, 10, 12, 11}, {20, 21, 22, 23, 24},
            {14, 15, 16, 17, 18}, {26, 27, 28, 29, 30}, {32, 33, 34, 35}, {37, 38}};
    /**
     * Each pair is {stage number, enemy type}; stages() puts that single boss on that stage in
     * place of the usual three foes.
     */
    static final int[][] BOSSES = {{19, 4}, {31, 9}, {49, 13}, {71, 25}, {92, 19}, {116, 31}, {136, 36}, {154, 39},
            {155, 40}};
    /**
     * Enemy sheet names by type index; foes() writes one sheet per entry, and foe() and BOSSES
     * refer to them by index.
     */
    static final String[] ENEMIES = {"enemy_zhu_bai", "enemy_zhu_hong", "enemy_zhu_chii", "enemy_zhu_chi",
            "enemy_zhu_aozboss", "enemy_lang_chi", "enemy_lang_gong", "enemy_shaci", "enemy_lang_zhan",
            "enemy_lang_booss", "enemy_xiez", "enemy_fengxingz", "enemy_fengqishi", "enemy_shamBOSS",
            "enemy_gui_bianf", "enemy_gui_sise", "enemy_gui_yangt", "enemy_gui_niuj", "enemy_gui_naimaBOSS",
            "enemy_gui_yanghanBOSS", "enemy_you_hua", "enemy_you_futoub", "enemy_you_miao", "enemy_you_xunlongx",
            "enemy_you_xunlongd", "enemy_you_BOSS", "enemy_bing_bingshi", "enemy_bing_bingc", "enemy_bing_jux",
            "enemy_bing_jur", "enemy_bing_juq", "enemy_bing_bingnvboss", "enemy_huo_lien", "enemy_huo_lm",
            "enemy_huo_shou", "enemy_huo_jumo", "enemy_huo_BOSSl", "enemy_shen_zhan", "enemy_shen_gong",
            "enemy_YIC_BOSS", "enemy_erc_boos2", "enemy_shen_zuizhonBOSS"};

    /** Attack reach of each enemy type (Enemy.attackRanges[t][0]). */
    static final int[] REACH = {100, 150, 200, 200, 300, 150, 400, 100, 150, 300, 80, 300, 150, 400, 100, 180, 100,
            200, 200, 200, 200, 150, 400, 100, 150, 200, 20, 20, 100, 150, 500, 300, 100, 150, 150, 200, 300, 300, 300,
            300, 300, 200};

    /**
     * The steps write separate files; effects checks only for its own two optional sheets, and
     * stages' maps name sheets without reading them.
     */
    static void make() throws IOException {
        hud();
        hero();
        effects();
        foes();
        stages();
        results();
    }

    /** Boss result banner overgood and the settlement overjiesuan (OverGoodScene, OverSettlementScene). */
    static void results() throws IOException {
        // The banner image is written before the overgood map, because map reads a layer's image
        // to store its height.
        image("overgoodback.png", 420, 150, new Color(150, 110, 30), "Victory! Tap to go on");
        map("overgood", 800, 480, layer("overgoodback.png", 190, 120));
        image("jiesuanback.png", 620, 420, PANEL, null);
        image("jiesuantext.png", 100, 230, PANEL, null);
        // The label image is first written as a blank panel, then read back, drawn on and written
        // over, so it keeps the rounded panel shape under the row labels.
        BufferedImage img = ImageIO.read(new File(DIR, "jiesuantext.png"));
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        String[] rows = {"Time", "Combo", "Coins", "Exp"};
        // Baselines of the four labels, top to bottom.
        int[] ys = {24, 70, 110, 200};
        for (int i = 0; i < 4; i++) {
            g.drawString(rows[i], 10, ys[i]);
        }
        g.dispose();
        ImageIO.write(img, "png", new File(DIR, "jiesuantext.png"));
        anim("jiesuanjiems", 300, 50, 1, 1, new Color(160, 120, 40), "Stage clear");
        // Words split by '|' give each sequence its own label, so the three sequences read Normal,
        // Hell and Hard.
        anim("effect_dengji", 120, 40, 3, 2, new Color(60, 120, 160), "Normal|Hell|Hard");
        anim("effect_pingji", 100, 100, 5, 2, new Color(200, 60, 60), "S|A|B|C|D");
        anim("effect_xingxing", 60, 60, 1, 1, Color.YELLOW, "*");
        anim("button_fanhuiczjs", 150, 46, 2, 2, BUTTON, "Village");
        anim("button_jixuyouxijs", 150, 46, 2, 2, BUTTON, "Next");
        map("overjiesuan", 800, 480, layer("jiesuanback.png", 90, 30), layer("jiesuantext.png", 110, 140),
                spr("jiesuanjiems", 400, 80, 300, 50), spr("effect_dengji", 560, 150, 120, 40),
                spr("effect_xingxing", 560, 330, 60, 60), spr("effect_pingji", 560, 300, 100, 100),
                spr("button_fanhuiczjs", 280, 440, 150, 46), spr("button_jixuyouxijs", 520, 440, 150, 46));
    }

    // ---- sheet writer: cells in a grid image, one single-layer frame per sequence (plus part layers)

    /**
     * Sheet <name>.spt over <name>.png: sequence s shows cell s (w x h, origin bottom centre, word + s, or the
     * s-th of words split by '|') for
     * frames[s] frames; extra: further layers {imageName, w, h, ox, oy} drawn over every frame (images written
     * by the caller); boxes {seq, x, y, w, h} on every frame of that sequence.
     */
    static void anim(String name, int w, int h, int[] frames, Color colour, String word, Object[][] extra,
            int[]... boxes) throws IOException {
        // Cells fill rows of ten: the hero's 33 sequences of 60 x 100 give a 600 x 400 image, with
        // sequence 23 at (180, 200).
        int seqs = frames.length, cols = Math.min(seqs, 10);
        BufferedImage img = new BufferedImage(w * cols, h * ((seqs + 9) / 10), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        for (int s = 0; s < seqs; s++) {
            // paint always draws at y 0, so the graphics are shifted down to the cell's row and
            // shifted back before the next cell.
            g.translate(0, (s / 10) * h);
            String[] words = word == null ? null : word.split("\\|");
            // A '|' list picks the s-th word and so must hold at least seqs words; otherwise
            // sheets with more than two sequences add the index, as in Hero 7, and one or two
            // sequences share the plain word.
            String say = words == null ? null : words.length > 1 ? words[s] : seqs > 2 ? word + " " + s : word;
            paint(g, (s % 10) * w, w, h, hue(colour, s), say);
            g.translate(0, -(s / 10) * h);
        }
        g.dispose();
        ImageIO.write(img, "png", new File(DIR, name + ".png"));
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(DIR, name + ".spt")))) {
            // Image 0 is the grid; the extra part images follow as images 1, 2 and on, in the
            // order given.
            out.writeInt(1 + extra.length);
            out.writeUTF(name + ".png");
            for (Object[] e : extra) {
                out.writeUTF((String) e[0]);
            }
            // Cells are the grid cells 0..seqs-1 as {image, x, y, w, h}, then one per extra
            // covering its whole image from (0, 0), so extra i is cell seqs + i.
            out.writeInt(seqs + extra.length);
            for (int s = 0; s < seqs; s++) {
                writeInts(out, 0, (s % 10) * w, (s / 10) * h, w, h);
            }
            for (int i = 0; i < extra.length; i++) {
                writeInts(out, i + 1, 0, 0, (Integer) extra[i][1], (Integer) extra[i][2]);
            }
            // One frame per sequence: its own cell placed at (-w/2, -h), so the origin is the
            // bottom centre, then every extra part at its own offset, drawn over it in that order.
            out.writeInt(seqs);
            for (int s = 0; s < seqs; s++) {
                out.writeInt(1 + extra.length);
                writeInts(out, s, 1, 0, 255, -w / 2, -h);
                for (int i = 0; i < extra.length; i++) {
                    writeInts(out, seqs + i, 1, 0, 255, (Integer) extra[i][3], (Integer) extra[i][4]);
                }
            }
            // Each sequence lists frame s repeated frames[s] times, so all its frames look the
            // same.
            out.writeInt(seqs);
            int nBoxes = 0;
            for (int s = 0; s < seqs; s++) {
                out.writeInt(frames[s]);
                for (int f = 0; f < frames[s]; f++) {
                    out.writeInt(s);
                }
            }
            // Each box is repeated on every frame of its sequence, so the count is summed from
            // frames[b[0]]: a box on hero sequence 21, which has 18 frames, adds 18 entries.
            for (int[] b : boxes) {
                nBoxes += frames[b[0]];
            }
            out.writeInt(nBoxes);
            for (int[] b : boxes) {
                for (int f = 0; f < frames[b[0]]; f++) {
                    writeInts(out, b[0], f, b[1], b[2], b[3], b[4]);
                }
            }
        }
    }

    /**
     * Empty extra list for sheets with no part layers.
     */
    static final Object[][] NONE = {};

    /** Plain sheet: seqs sequences of `frames` frames each. */
    static void anim(String name, int w, int h, int seqs, int frames, Color colour, String word, int[]... boxes)
            throws IOException {
        // Every sequence gets the same frame count.
        int[] f = new int[seqs];
        Arrays.fill(f, frames);
        anim(name, w, h, f, colour, word, NONE, boxes);
    }

    /** Colours that tell sequences apart: the hue turns with s. */
    static Color hue(Color c, int s) {
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        // The hue turns 0.07 of a full turn per sequence and brightness drops 0.05 per step of s %
        // 4, never below 0.35: at s = 5 the hue turns 0.35 and brightness drops 0.05.
        return Color.getHSBColor(hsb[0] + 0.07f * s, hsb[1], Math.max(0.35f, hsb[2] - 0.05f * (s % 4)));
    }

    /** A digit font: 0..9 side by side, each w x h, then the sign FloatingNumber draws before them (cell 10). */
    static void digits(String name, int w, int h, Color colour, String sign) throws IOException {
        // Eleven cells: digits 0..9 in cells 0..9 and the sign in cell 10.
        BufferedImage img = new BufferedImage(w * 11, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour);
        // For 32 x 32 cells, the font is 28 high and the baseline sits at 27.
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h * 9 / 10));
        for (int d = 0; d < 11; d++) {
            String s = d < 10 ? String.valueOf(d) : sign;
            // Each glyph is centred across its own cell using its measured width.
            g.drawString(s, d * w + (w - g.getFontMetrics().stringWidth(s)) / 2, h * 17 / 20);
        }
        g.dispose();
        ImageIO.write(img, "png", new File(DIR, name));
    }

    // ---- HUD: textures GameScene.loadResources opens, map gameui

    static void hud() throws IOException {
        image("BOSSxuetiaoca001.png", 360, 64, new Color(70, 20, 20), null);
        image("BOSSxuetiaoca002.png", 297, 16, new Color(220, 30, 30), null);
        image("enemy_ui_back.png", 60, 8, Color.DARK_GRAY, null);
        image("enemy_ui_hp.png", 60, 8, Color.RED, null);
        digits("putongshanghshuxz.png", 32, 32, Color.WHITE, "-");
        digits("baojishanghaishuzi.png", 32, 32, Color.ORANGE, "-");
        digits("hunzhihuodeshuzhi01.png", 32, 32, Color.CYAN, "+");
        digits("jinbishuzhishuz01.png", 32, 32, Color.YELLOW, "+");
        digits("jianjiyouxidf002.png", 49, 64, Color.ORANGE, "x");
        digits("shuziyaopingcz003.png", 12, 16, Color.WHITE, "x");
        image("xiaoguaijingyc001.png", 44, 18, new Color(120, 60, 160), "Elite");
        image("xiaoguaitoumucx001.png", 44, 18, new Color(160, 120, 20), "Chief");
        image("xialatiaozicsd001.png", 120, 30, new Color(90, 90, 140), null);
        image("yizhuangbwup01.png", 40, 20, new Color(40, 140, 60), "On");
        image("jinengjingyant0123.png", 490, 32, new Color(60, 40, 120), null);
        image("youxiwenhaozc001.png", 24, 32, new Color(230, 200, 40), "?");
        image("center_0.png", 56, 56, new Color(200, 200, 200), null);
        image("center_1.png", 56, 56, new Color(255, 255, 255), null);
        for (int i = 0; i < 9; i++) {
            // Nine heads, 0..8, each a further hue step from FOE.
            image("head_" + i + ".png", 64, 64, hue(FOE, i), "Boss" + i);
        }
        // bars and badge (layers), cooldown mask
        image("baojishanghxz003.png", 200, 14, new Color(210, 40, 40), "HP");
        image("baojishanghxz004.png", 200, 14, new Color(40, 90, 220), "Rage");
        image("baojishanghxz005.png", 200, 8, new Color(230, 200, 40), null);
        image("dengjiyuanq.png", 84, 84, new Color(90, 60, 30), null);
        image("jinengtoum.png", 76, 76, new Color(0, 0, 0, 150), null);
        String[][] skills = {{"button_shunchongjn", "Dash"}, {"button_wucijn", "Thrust"}, {"button_bazhanjin", "Slash"},
                {"button_tianzhuijin", "Blade"}, {"button_jianqijin", "Ice"}, {"button_jianhuijin", "Clone"}};
        // Each skill button's centre point.
        int[][] at = {{424, 438}, {510, 441}, {595, 442}, {606, 361}, {667, 296}, {759, 288}};
        // The bars and badge come first in the entry list, so their layers come before every
        // sprite in the map's order.
        List<Object> ui = new ArrayList<>(List.of(layer("baojishanghxz003.png", 92, 16),
                layer("baojishanghxz004.png", 92, 36), layer("baojishanghxz005.png", 92, 56),
                layer("dengjiyuanq.png", 8, 8)));
        anim("button_game_atk", 110, 110, 2, 2, BUTTON, "Attack");
        ui.add(spr("button_game_atk", 714, 475, 110, 110));
        anim("rocker", 160, 130, 2, 2, new Color(80, 80, 80), null);
        ui.add(spr("rocker", 104, 463, 164, 132));
        sheet("choice_caidan", 80, 80, 2, new Color[] {Color.GRAY, Color.DARK_GRAY, Color.DARK_GRAY, TOGGLE}, "Menu");
        ui.add(spr("choice_caidan", 757, 95, 80, 80));
        anim("hunjiann", 90, 90, 2, 2, new Color(200, 60, 160), "Again");
        ui.add(spr("hunjiann", 249, 342, 90, 90));
        for (int i = 0; i < 6; i++) {
            // A sprite entry gives the bottom centre and the button is 76 high, so the entry goes
            // 38 below the centre: (424, 438) becomes (424, 476).
            ui.add(spr(skills[i][0], at[i][0], at[i][1] + 38, 76, 76));
        }
        // the other skill-button names MapLayer lists, potions and the unused menu button
        String[][] more = {{"button_xuantijin", "Dash+"}, {"button_zhongcijin", "Thrust+"}, {"button_tunajin", "Slash+"},
                {"button_zhuijijin", "Blade+"}, {"button_hanbjin", "Ice+"}, {"button_xunzhanjin", "Clone+"},
                {"button_yaophong", "HP"}, {"button_yaoplan", "Rage"}, {"button_game_cdan", "Menu"}};
        // Sheets are written both for the placed skill buttons and for the names in more, which
        // gameui does not place.
        for (String[] s : skills) {
            anim(s[0], 76, 76, 2, 2, BUTTON, s[1]);
        }
        for (String[] s : more) {
            anim(s[0], 76, 76, 2, 2, BUTTON, s[1]);
        }
        anim("button_hongyao", 60, 60, 2, 2, new Color(190, 40, 40), "HP");
        anim("button_lanyao", 60, 60, 2, 2, new Color(40, 70, 190), "Rage");
        ui.add(spr("button_hongyao", 260, 475, 60, 60));
        ui.add(spr("button_lanyao", 330, 475, 60, 60));
        for (int i = 0; i < 6; i++) {
            // A layer is placed by its top-left corner, so the 76 x 76 mask, 38 up and left of the
            // same centre, covers its skill button exactly.
            ui.add(layer("jinengtoum.png", at[i][0] - 38, at[i][1] - 38));
        }
        String[][] kz = {{"button_kz_jineng", "Skills"}, {"button_kz_bb", "Bag"}, {"button_kz_shangd", "Shop"},
                {"button_kz_shezhi", "Setup"}};
        // The four bar buttons share y 65 and take their x from the inline array.
        for (int i = 0; i < 4; i++) {
            anim(kz[i][0], 80, 46, 2, 2, BUTTON, kz[i][1]);
            ui.add(spr(kz[i][0], new int[] {430, 502, 590, 678}[i], 65, 80, 46)); // touch tutorial: skills (430,40), bag (502,42)
        }
        anim("lianjie", 120, 40, 2, 2, new Color(200, 90, 20), "Combo");
        ui.add(spr("lianjie", 700, 220, 120, 40));
        anim("theach_shoushi", 50, 60, 1, 1, new Color(250, 220, 180), "Hand");
        ui.add(spr("theach_shoushi", 400, 300, 50, 60));
        // Entries keep the order they were added in: layers, then sprites, then the masks and the
        // later buttons.
        map("gameui", 800, 480, ui.toArray());
    }

    // ---- hero role_0: 33 sequences, the six part images over every frame, hit boxes on attack sequences

    static void hero() throws IOException {
        int[] frames = new int[33];
        // Every sequence has 4 frames except the {sequence, frames} pairs in longer; sequence 21,
        // for example, gets 18.
        Arrays.fill(frames, 4);
        int[][] longer = {{7, 16}, {12, 14}, {13, 6}, {20, 12}, {21, 18}, {23, 7}, {24, 15}, {31, 11}};
        for (int[] l : longer) {
            frames[l[0]] = l[1];
        }
        // part images: level 0 at the root, levels 1..10 in folders, 0/yf.png and 0/kz.png the bare fallback
        String[] level0 = {"jian001.png", "zhujtaoz1hujian001.png", "zhujtaoz1yifu001.png", "zhujtaoz1hujian211.png",
                "zhujtaoz1kuzi001.png", "zhujtaoz1hutui001.png"};
        // Folder file names of the six parts, in the same order as level0 and place.
        String[] part = {"wq", "hj", "yf", "st", "kz", "ht"};
        // Each part's {w, h, ox, oy}: its image size, and where its top-left sits relative to the
        // hero's bottom-centre origin, e.g. a 70 x 8 first part at (18, -62).
        int[][] place = {{70, 8, 18, -62}, {18, 12, -28, -88}, {40, 36, -20, -80}, {18, 12, 10, -88},
                {36, 22, -18, -42}, {36, 12, -18, -16}};
        Object[][] extra = new Object[6][];
        for (int p = 0; p < 6; p++) {
            int[] q = place[p];
            // The sheet itself names only the level 0 root images; the folder images are written
            // beside them at the same size.
            extra[p] = new Object[] {level0[p], q[0], q[1], q[2], q[3]};
            image(level0[p], q[0], q[1], Color.LIGHT_GRAY, null);
            for (int l = 1; l <= 10; l++) {
                // Level l's colour has hue l/11, so levels 1..10 each get a different colour.
                image(l + "/" + part[p] + ".png", q[0], q[1], Color.getHSBColor(l / 11f, 0.8f, 0.9f), null);
            }
        }
        // The fallback images reuse the sizes of parts yf and kz.
        image("0/yf.png", 40, 36, new Color(150, 120, 90), null);
        image("0/kz.png", 36, 22, new Color(120, 100, 80), null);
        List<int[]> boxes = new ArrayList<>();
        for (int s : new int[] {3, 4, 5, 6, 7, 12, 13, 20, 21, 22, 23, 24, 26, 29, 30, 31, 32}) {
            // The hit box spans x -10 to 100 and the full 100 height above the origin, the same on
            // each listed attack sequence.
            boxes.add(new int[] {s, -10, -100, 110, 100});
        }
        anim("role_0", 60, 100, frames, HERO, "Hero", extra, boxes.toArray(new int[0][]));
    }

    // ---- effects MapLayer.getSpriteNames lists (base and per stage range), chests, teleporter

    static void effects() throws IOException {
        String[] one = {"effect_baoji", "effect_daji", "effect_hun_0", "effect_hun_1", "effect_xue", "effect_bzhuangji",
                "effect_baojiz", "baojisz", "effects _bingd", "effects_siw", "beijiguangx01", "shengjitexiao",
                "effect_jineng", "effects _gongjian02", "effects _fengr", "mofa03", "effects _bingqiu",
                "effects _bingbao", "effects _yunzhen", "effects _feijian", "effects _shikong", "effects _gongjian"};
        for (String n : one) {
            // Labels drop the two name prefixes, so each cell shows only the rest of its name.
            anim(n, 64, 64, 1, 4, FX, n.replace("effects _", "").replace("effect_", ""));
        }
        for (String n : new String[] {"mofa01", "mofa02", "effects _bingzhu", "hun"}) {
            anim(n, 48, 48, 2, 4, FX, n.replace("effects _", ""));
        }
        anim("effect_jinbibao", 32, 32, 2, 4, Color.YELLOW, "$");
        // hero's flying effects: boxes over the whole shape
        for (String n : new String[] {"effects _jianwuc", "effects _huics", "effects _xuyinc"}) {
            // substring(9) drops the nine-character prefix "effects _"; with the origin at the
            // bottom centre, the box covers the whole 80 x 80 shape, x -40..40 and y -80..0.
            anim(n, 80, 80, 1, 4, new Color(80, 200, 230), n.substring(9), new int[] {0, -40, -80, 80, 80});
        }
        // item labels: one sequence per icon id 0..98
        int[] frames = new int[99];
        Arrays.fill(frames, 1);
        // The 99 one-frame sequences fill a 10 x 10 grid, 1280 x 370, each labelled item and its
        // index.
        anim("diaoltb01", 128, 37, frames, new Color(60, 120, 60), "item", NONE);
        anim("chuansong", 90, 120, 2, 4, new Color(120, 60, 200), "Exit");
        anim("yinbaox", 60, 50, 1, 2, Color.LIGHT_GRAY, "Silver");
        anim("jimbaox", 60, 50, 1, 2, new Color(220, 180, 40), "Gold");
        anim("effect_baoxiang", 128, 140, 2, 4, new Color(150, 100, 40), "Chest");
        // Written only when yindao.spt is absent, so a sheet already in the assets directory is
        // left as it is; dialog below works the same way.
        if (!new File(DIR, "yindao.spt").exists()) {
            anim("yindao", 120, 120, 6, 2, FX, "Guide");
        }
        if (!new File(DIR, "dialog.spt").exists()) {
            anim("dialog", 700, 140, 1, 1, PANEL, null);
        }
    }

    // ---- enemies: 10 sequences each (facing left), hit boxes on the attack sequences of each type

    static void foes() throws IOException {
        for (int t = 0; t < ENEMIES.length; t++) {
            // Attack sequences of each type; most types attack in sequence 3.
            int[] attacks = switch (t) {
                case 10 -> new int[] {5};
                case 18 -> new int[] {3, 4};
                case 19, 31 -> new int[] {2, 3, 4};
                case 35, 39, 40 -> new int[] {2};
                case 41 -> new int[] {2, 3, 5};
                default -> new int[] {3};
            };
            // Boss types get a larger 110 x 130 cell; the others get 70 x 90.
            boolean boss = t == 4 || t == 9 || t == 13 || t == 18 || t == 19 || t == 25 || t == 31 || t == 36 || t >= 39;
            int w = boss ? 110 : 70, h = boss ? 130 : 90;
            int[] frames = new int[10];
            Arrays.fill(frames, 6);
            // Ten sequences of 6 frames each, except that type 38 gets 14 frames in sequence 3.
            frames[3] = t == 38 ? 14 : 6;
            // reach: Enemy.attackRanges[t][0], where the chase stops and the attack starts; shooters hit by projectile only
            int reach = REACH[t] + 20;
            boolean shooter = t == 6 || t == 11 || t == 20 || t == 22 || t == 26 || t == 30;
            // Shooter types get an empty box list.
            int[][] boxes = new int[shooter ? 0 : attacks.length][];
            for (int i = 0; i < boxes.length; i++) {
                // The box runs from reach left of the origin to 10 right of it, over the full
                // height: type 0 has REACH 100, so reach is 120 and the box spans x -120 to 10.
                boxes[i] = new int[] {attacks[i], -reach, -h, reach + 10, h};
            }
            // substring(6) drops "enemy_", leaving the rest of the name as the label.
            anim(ENEMIES[t], w, h, frames, hue(FOE, t), ENEMIES[t].substring(6), NONE, boxes);
        }
    }

    // ---- stage maps

    /** Writes stage map mapName, width wide (>= 800, 600 high): background, role_0 at the left, then extraEntries. */
    static void stage(String mapName, int width, Object... extraEntries) throws IOException {
        List<Object> e = new ArrayList<>();
        // One 800-wide background per 800 px, so a 1600-wide map gets layers at x 0 and 800.
        for (int x = 0; x < width; x += 800) {
            e.add(layer("stage_bg.png", x, 0));
        }
        // The hero entry follows the backgrounds, so it comes after them in the map's entry order.
        e.add(spr("role_0", 150, 450, 60, 100));
        e.addAll(List.of(extraEntries));
        map(mapName, width, 600, e.toArray());
    }

    /** An enemy entry of type t (Enemy.enemyNames index) at x, y; rank 10 elite, 11 champion. */
    static Spr foe(int t, int x, int y, int rank) {
        // The width is 110 for types 4, 9, 13 and 39 up, and 70 for the rest; the height is always
        // 90. rank goes into the entry's last field, which spr leaves at 0.
        return new Spr(ENEMIES[t], x, y, t == 4 || t == 9 || t == 13 || t >= 39 ? 110 : 70, 90, 0, 0, rank);
    }

    /** The exit teleporter (opens when every enemy is dead) on the right half of a map width wide. */
    static Spr exit(int width) {
        // For the 1600-wide stages the exit sits at x 1480.
        return spr("chuansong", width - 120, 420, 90, 120);
    }

    static void stages() throws IOException {
        BufferedImage bg = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bg.createGraphics();
        g.setColor(new Color(70, 100, 140));
        // Three bands: the top 230 rows, the rest below them, and a darker strip over the bottom
        // 40 rows.
        g.fillRect(0, 0, 800, 230);
        g.setColor(new Color(90, 120, 60));
        g.fillRect(0, 230, 800, 370);
        g.setColor(new Color(60, 80, 40));
        g.fillRect(0, 560, 800, 40);
        g.dispose();
        ImageIO.write(bg, "png", new File(DIR, "stage_bg.png"));
        // Stages that get a map: 1, 4, 5 and 6, then 11..155 without 15-18, 22 and 27-30; that is
        // 140 in all, within the 160 slots.
        int[] reachable = new int[160];
        int n = 0;
        for (int s : new int[] {1, 4, 5, 6}) {
            reachable[n++] = s;
        }
        for (int s = 11; s <= 155; s++) {
            if (!(s >= 15 && s <= 18) && s != 22 && !(s >= 27 && s <= 30)) {
                reachable[n++] = s;
            }
        }
        for (int s : Arrays.copyOf(reachable, n)) {
            int chapter = 1;
            // The chapter is the last one whose start is at most s: for s = 50, it passes starts
            // 20, 32 and 50 and stops before 72, at chapter 4.
            while (chapter < 8 && s >= LEVEL_STARTS[chapter + 1]) {
                chapter++;
            }
            int[] types = CHAPTER_FOES[chapter];
            List<Object> e = new ArrayList<>();
            int boss = -1;
            for (int[] b : BOSSES) {
                // The last matching pair wins; stage 19 matches only {19, 4}, so its boss is type
                // 4.
                boss = b[0] == s ? b[1] : boss;
            }
            if (boss >= 0) {
                e.add(foe(boss, 1200, 450, 0));
            } else {
                for (int i = 0; i < 3; i++) {
                    // Types rotate by stage and slot: for s = 50, chapter 4's five types give
                    // slots 0..2 types 20, 21 and 22.
                    int t = types[(s + i) % types.length];
                    // ranged types only where their projectile sheet is loaded
                    if ((t == 6 && s < 23) || (t == 11 && s < 37)) {
                        // Example: on stage 20, chapter 2's types are {5, 8, 6}; slot 0 picks
                        // index 20 % 3 = 2, type 6, and since s < 23 it becomes type 5.
                        t = types[0];
                    }
                    // The three foes stand at x 700, 950 and 1200 and y 330, 420 and 510; on
                    // stages divisible by 5, the third gets rank 10.
                    e.add(foe(t, 700 + 250 * i, 330 + 90 * i, s % 5 == 0 && i == 2 ? 10 : 0));
                }
            }
            // Every stage, with or without a boss, ends with the exit at the right.
            e.add(exit(1600));
            if (s == 19 || s == 31 || s == 49 || s == 137 || s == 154) {
                // Only these five stages list this NPC sheet; stage 154 adds a second one below.
                e.add(spr("NPC_baji", 400, 400, 60, 100));
            }
            if (s == 154) {
                e.add(spr("NPC_yy", 500, 400, 60, 100));
            }
            // Map names are map_ followed by the stage number, as in map_50.
            stage("map_" + s, 1600, e.toArray());
        }
    }

    /** First stage of each chapter 1..8 (LevelScreen.MAP_START_INDEX[c][0]). */
    static final int[] LEVEL_STARTS = {0, 1, 20, 32, 50, 72, 93, 117, 137};
}
