/*
 * Writes the placeholder assets under src/main/assets in the binary layouts that jjx.game.map.AssetLoader
 * reads: images (one solid shape each, a word on each button), sprite sheets (<name>.spt) and maps.
 * Run from the project root: javac -d target/assetgen tools/*.java && java -cp target/assetgen AssetGen
 * Each area's assets are made in its own file (StoryAssets, WorldAssets, BattleAssets, GameMenuAssets).
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

public class AssetGen {
    static final File DIR = new File("src/main/assets");
    static final Color BUTTON = new Color(40, 90, 170), PANEL = new Color(60, 50, 40), TOGGLE = new Color(60, 140, 70);

    /** A layer entry: an image drawn with its top-left corner at (x, y). */
    record Layer(String image, int x, int y) {}

    /** A sprite entry: its sheet, bottom-centre (x, y), hit size, map id, flag (0 enabled) and direction (1 mirrored). */
    record Spr(String name, int x, int y, int w, int h, int id, int flag, int direction) {}

    static Layer layer(String image, int x, int y) {
        return new Layer(image, x, y);
    }

    static Spr spr(String name, int x, int y, int w, int h) {
        return new Spr(name, x, y, w, h, 0, 0, 0);
    }

    static Spr spr(String name, int x, int y, int w, int h, int id) {
        return new Spr(name, x, y, w, h, id, 0, 0);
    }

    // ---- images

    /** One rounded rectangle of the given colour filling w x h, with the word centred in white. */
    static void image(String name, int w, int h, Color colour, String word) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        paint(g, 0, w, h, colour, word);
        g.dispose();
        File file = new File(DIR, name);
        file.getParentFile().mkdirs();
        ImageIO.write(img, name.endsWith(".jpg") ? "jpg" : "png", file);
    }

    static void paint(Graphics2D g, int left, int w, int h, Color colour, String word) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(colour);
        g.fillRoundRect(left, 0, w, h, Math.min(w, h) / 4, Math.min(w, h) / 4);
        if (word != null) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, Math.min(h * 2 / 5, 22))));
            FontMetrics fm = g.getFontMetrics();
            g.drawString(word, left + (w - fm.stringWidth(word)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
        }
    }

    // ---- sprite sheets

    /**
     * Sheet <name>.spt over the image <name>.png: sequence s is `frames` frames of cell s, a w x h shape whose
     * colour darkens with s so that states tell apart; origin at the bottom centre. boxes: {seq, x, y, w, h} hit
     * boxes (relative to the origin) put on every frame of that sequence.
     */
    static void sheet(String name, int w, int h, int seqs, int frames, Color colour, String word, int[]... boxes)
            throws IOException {
        Color[] colours = new Color[seqs];
        for (int s = 0; s < seqs; s++) {
            colours[s] = shade(colour, s);
        }
        sheet(name, w, h, frames, colours, word, boxes);
    }

    /** The same with one colour for each sequence. */
    static void sheet(String name, int w, int h, int frames, Color[] colours, String word, int[]... boxes)
            throws IOException {
        String[] words = new String[colours.length];
        java.util.Arrays.fill(words, word);
        cells(name, w, h, frames, colours, words, null, -h, boxes);
    }

    /**
     * Sheet <name>.spt over <name>.png: sequence s is `frames` frames of cell s (w x h, colour and word of its
     * own), drawn ox[s] (default -w/2) right of and oy below the sprite's origin; boxes as sheet(...) takes them.
     */
    static void cells(String name, int w, int h, int frames, Color[] colours, String[] words, int[] ox, int oy,
            int[]... boxes) throws IOException {
        int seqs = colours.length;
        BufferedImage img = new BufferedImage(w * seqs, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        for (int s = 0; s < seqs; s++) {
            paint(g, s * w, w, h, colours[s], words[s]);
        }
        g.dispose();
        ImageIO.write(img, "png", new File(DIR, name + ".png"));
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(DIR, name + ".spt")))) {
            out.writeInt(1);
            out.writeUTF(name + ".png");
            out.writeInt(seqs);
            for (int s = 0; s < seqs; s++) {
                writeInts(out, 0, s * w, 0, w, h);
            }
            out.writeInt(seqs);
            for (int s = 0; s < seqs; s++) {
                out.writeInt(1);
                writeInts(out, s, 1, 0, 255, ox == null ? -w / 2 : ox[s], oy);
            }
            out.writeInt(seqs);
            for (int s = 0; s < seqs; s++) {
                out.writeInt(frames);
                for (int f = 0; f < frames; f++) {
                    out.writeInt(s);
                }
            }
            out.writeInt(boxes.length * frames);
            for (int[] box : boxes) {
                for (int f = 0; f < frames; f++) {
                    writeInts(out, box[0], f, box[1], box[2], box[3], box[4]);
                }
            }
        }
    }

    static Color shade(Color c, int s) {
        float k = 1f - 0.3f * (s % 3);
        return new Color((int) (c.getRed() * k), (int) (c.getGreen() * k), (int) (c.getBlue() * k));
    }

    static void writeInts(DataOutputStream out, int... values) throws IOException {
        for (int v : values) {
            out.writeInt(v);
        }
    }

    // ---- maps

    /** Map <name> (no extension): size, the sheets its sprites name, then its entries in order, no hit areas. */
    static void map(String name, int w, int h, Object... entries) throws IOException {
        Set<String> sheets = new LinkedHashSet<>();
        for (Object e : entries) {
            if (e instanceof Spr s) {
                sheets.add(s.name());
            }
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(DIR, name)))) {
            writeInts(out, w, h, sheets.size());
            for (String s : sheets) {
                out.writeUTF(s);
            }
            out.writeInt(entries.length);
            int order = 0;
            for (Object e : entries) {
                if (e instanceof Layer l) {
                    BufferedImage img = ImageIO.read(new File(DIR, l.image()));
                    out.writeUTF("MapLayer");
                    out.writeInt(order++);
                    out.writeUTF(l.image());
                    out.writeUTF(l.image());
                    writeInts(out, l.x(), l.y());
                    out.writeFloat(img.getHeight());
                    out.writeInt(0);
                } else {
                    Spr s = (Spr) e;
                    out.writeUTF("Sprite");
                    out.writeInt(order++);
                    out.writeUTF(s.name());
                    out.writeUTF(s.name());
                    writeInts(out, s.id(), s.x(), s.y(), s.w(), s.h());
                    out.writeFloat(0f);
                    writeInts(out, s.flag(), s.direction());
                }
            }
            writeInts(out, 0, 0);
        }
    }

    /** A two-sequence button sheet (idle, pressed) with its word, and its map entry. */
    static Spr button(String name, String word, int x, int y) throws IOException {
        sheet(name, 150, 46, 2, 2, BUTTON, word);
        return spr(name, x, y, 150, 46);
    }

    /** A toggle sheet (jjx ToggleButton: 0 off grey, 1-2 pressing, 3 on green) with its word, and its map entry. */
    static Spr toggle(String name, String word, int x, int y, int id) throws IOException {
        sheet(name, 150, 46, 2, new Color[] {Color.GRAY, Color.DARK_GRAY, Color.DARK_GRAY, TOGGLE}, word);
        return spr(name, x, y, 150, 46, id);
    }

    public static void main(String[] args) throws IOException {
        DIR.mkdirs();
        menus();
        StoryAssets.make();
        WorldAssets.make();
        BattleAssets.make();
        GameMenuAssets.make();
    }

    /** Main menu, its screens and the tip dialog. */
    static void menus() throws IOException {
        // main menu
        image("langshenfengms02.png", 260, 360, new Color(150, 60, 50), "Hero");
        map("menu", 800, 480, layer("langshenfengms02.png", 60, 80),
                button("button_kaishiyouxl", "New game", 620, 110),
                button("button_jixuyouxix", "Continue", 620, 170),
                button("button_youxixshezhi", "Settings", 620, 230),
                button("button_youxibangz", "Help", 620, 290),
                button("button_guanyuyx", "About", 620, 350),
                button("button_m_tuichuyoux", "Exit", 620, 410));
        // tip dialog: the panel, confirm on the right (moved to the centre when alone), back on the left
        sheet("tishiback", 280, 240, 1, 1, PANEL, null);
        map("tishimap", 800, 480, spr("tishiback", 370, 330, 280, 240),
                button("button_quedx", "OK", 440, 390),
                button("button_fanhui", "Back", 300, 390));
        // help, about and settings: a backdrop over the menu, back at the bottom (the text panels are drawn by code)
        image("menuback.png", 800, 480, new Color(30, 35, 60), null);
        map("help", 800, 480, layer("menuback.png", 0, 0), button("button_fanhui", "Back", 400, 470));
        map("about", 800, 480, layer("menuback.png", 0, 0), button("button_fanhui", "Back", 400, 470));
        // settings: id 18 music, the other sound; a toggle is toggled when muted (green on, grey off)
        image("set_music.png", 150, 46, PANEL, "Music");
        image("set_sound.png", 150, 46, PANEL, "Sound");
        sheet("choice_youxishezhi", 150, 46, 2, new Color[] {TOGGLE, Color.DARK_GRAY, Color.DARK_GRAY, Color.GRAY},
                "On/Off");
        map("menuset", 800, 480, layer("menuback.png", 0, 0), layer("set_music.png", 230, 150),
                layer("set_sound.png", 230, 250), spr("choice_youxishezhi", 500, 196, 150, 46, 18),
                spr("choice_youxishezhi", 500, 296, 150, 46, 19), button("button_fanhui", "Back", 400, 470));
    }
}
