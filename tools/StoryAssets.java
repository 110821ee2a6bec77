import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Intro comic, story dialogues, touch tutorial, tutorial stages. */
class StoryAssets extends AssetGen {
    static final Color STORY = new Color(120, 60, 140), HINT = new Color(200, 120, 20);

    static void make() throws IOException {
        // Intro comic (CgIntroScreen): four full-screen pages, and the "tap" prompt that rides on them.
        Color[] pages = {new Color(40, 60, 120), new Color(40, 110, 60), new Color(120, 70, 30), new Color(110, 30, 40)};
        for (int i = 1; i <= 4; i++) {
            jpg("CG" + i + ".jpg", 800, 480, pages[i - 1], "Comic page " + i);
        }
        sheet("djpmjx", 164, 30, 1, 2, HINT, "Tap to go on");

        // Story cut-scene (DialogueScene): FlashEffect "duihua" at the bottom centre of the screen; state 0 idles,
        // states 1-8 each play one comic panel once (the dialogue box comes over its lower part).
        String[] panels = new String[9];
        Color[] panelColours = new Color[9];
        panels[0] = "...";
        panelColours[0] = Color.BLACK;
        for (int s = 1; s <= 8; s++) {
            panels[s] = "Story panel " + s;
            panelColours[s] = shade(STORY, s);
        }
        cells("duihua", 800, 480, 3, panelColours, panels, null);

        // Story dialogue (TutorialGuide): the box along the bottom, and the speaker portraits above its edge:
        // 0 Han Lang (left), 1 Yin Yi (right), 2 the girl / Ba Ji (right), 3 the man in purple (left).
        sheet("dialog", 800, 110, 1, 1, PANEL, null);
        cells("head", 150, 180, 1, new Color[] {new Color(50, 90, 170), new Color(200, 90, 140),
                new Color(170, 50, 50), new Color(110, 50, 150)}, new String[] {"Han Lang", "Yin Yi", "Ba Ji",
                "Purple"}, new int[] {0, -150, -150, 0});

        // Touch tutorial (TutorialScreen): the tip panel; hints (DelayedTrigger "yindao", placed at the bottom
        // centre of the screen, drawn near the top so the controls stay free): 0-1 stage -2, 2-3 stage -3,
        // 4 world map, 5 level screen.
        image("tishikuangcd0025.png", 270, 70, HINT, null);
        cells("yindao", 460, 56, 3, new Color[] {HINT, HINT, HINT, HINT, HINT, HINT},
                new String[] {"Move with the joystick", "Attack the enemies", "Cast the skills",
                        "Press the follow-up", "Choose a chapter", "Choose a stage"}, null, -400);

        // Boss activation offer (ActionDialog "ffpanel"): activate, or two ways to let the boss go.
        image("ffpanelback.png", 420, 260, PANEL, null);
        image("ffpaneltext.png", 360, 60, STORY, "Activate: fight the shadow on");
        map("ffpanel", 800, 480, layer("ffpanelback.png", 190, 110), layer("ffpaneltext.png", 220, 150),
                button("button_jihuo", "Activate", 490, 340),
                button("button_fh", "Let it go", 310, 340),
                button("button_fzB", "X", 570, 150));

        // Tutorial stages (entered -2 -> -3 -> -4 through the exits): pigs to beat, then the exit; on -2 the
        // arrow "csjtou" over the exit shows once the last enemy is down; on -4 the tutorial boss (type 41).
        if (!new File(DIR, "stage_bg.png").exists()) {
            BattleAssets.stages();
        }
        sheet("csjtou", 60, 80, 1, 2, HINT, "Exit");
        BattleAssets.stage("map_-2", 1000, BattleAssets.foe(0, 450, 420, 0), BattleAssets.foe(0, 600, 360, 0),
                BattleAssets.foe(1, 750, 470, 0), BattleAssets.exit(1000), spr("csjtou", 880, 280, 60, 80));
        BattleAssets.stage("map_-3", 1000, BattleAssets.foe(1, 450, 420, 0), BattleAssets.foe(2, 600, 360, 0),
                BattleAssets.foe(3, 750, 470, 0), BattleAssets.exit(1000));
        BattleAssets.stage("map_-4", 1200, BattleAssets.foe(41, 900, 450, 0));
    }

    /** image(...) as a JPEG (no alpha channel: ImageIO writes no JPEG with one). */
    static void jpg(String name, int w, int h, Color colour, String word) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        paint(g, 0, w, h, colour, word);
        g.dispose();
        ImageIO.write(img, "jpg", new File(DIR, name));
    }

    /** cells(...) with the cell drawn h above the origin. */
    static void cells(String name, int w, int h, int frames, Color[] colours, String[] words, int[] ox)
            throws IOException {
        cells(name, w, h, frames, colours, words, ox, -h);
    }
}
