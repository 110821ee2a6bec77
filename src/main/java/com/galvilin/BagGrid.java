/*
 * Shows one inventory bag as a scrolling grid of icons, four to a row at an 80-unit pitch, and
 * opens the item menu for a tapped icon. The constructor fills GameMenuScreen's parallel arrays
 * itemIcons, levelLabels and equippedMarks from InventoryManager.bags[type]. Those arrays, not
 * fields here, are what drawContent lays out, the touch handlers hit-test and release frees. A
 * press enlarges the icon under it and stores it in menu.touchedIcon; the matching release, if the
 * finger moved under 3 units vertically, marks that icon and opens menu.menuPanel in a mode chosen
 * by the item's category. A press on no icon slides the panel away instead.
 */
package com.galvilin;

import android.graphics.Rect;
import android.graphics.RectF;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.FontHelper;
import jjx.game.commn.ScrollPanel;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.SceneCallback;
import jjx.game.map.AssetLoader;
import app.game2d.GroupScene;
import app.game2d.TextNode;
import app.game2d.Texture;

public final class BagGrid extends GroupScene implements SceneCallback {
    /**
     * Holds the press y from onTouchDown; onTouchUp then overwrites it with the vertical travel of
     * the gesture.
     */
    private float pressY;
    /**
     * The icon whose menu was last opened; releasing on it again only moves the marker and does
     * not reopen the panel.
     */
    private ImageSprite chosenIcon;
    private GameMenuScreen menu;
    private ScrollPanel grid;
    /**
     * Selection marker shown under the last tapped icon; hidden until then and again whenever a
     * press hits no icon.
     */
    private Sprite chosenMark;

    /**
     * Slot i of each of the three arrays belongs to entry i of the bag list, which onTouchUp
     * relies on when it maps an icon back to its bag entry. Only category 4 entries get a level
     * label (item[5] above 0) or an equipped mark (item[2] above 0).
     */
    public BagGrid(GameMenuScreen menu, int type) {
        this.menu = menu;
        this.menu.bagIndex = type;
        setX(270.0f);
        setY(99.0f);
        ArrayList list = InventoryManager.bags[type];
        this.menu.itemIcons = new ImageSprite[list.size()];
        this.menu.levelLabels = new TextNode[this.menu.itemIcons.length];
        this.menu.equippedMarks = new ImageSprite[this.menu.itemIcons.length];
        int id = 0;
        int iconId = 0;
        try {
            for (; id < list.size(); id++) {
                int[] item = (int[]) list.get(id);
                // Category 4 entries carry their icon id in item[3]; the others look it up in
                // effectTable by category and item[1].
                if (item[0] == 4) {
                    iconId = item[3];
                } else {
                    iconId = InventoryManager.effectTable[item[0]][item[1]][2];
                }
                Texture texture = new Texture(AssetLoader.loadBitmap("icon/" + iconId + ".png"));
                this.menu.itemIcons[id] = new ImageSprite(String.valueOf(id), texture);
                if (item[0] == 4) {
                    if (item[5] > 0) {
                        TextNode node = new TextNode(new FontHelper(14));
                        node.render("lv" + item[5], -1);
                        this.menu.levelLabels[id] = node;
                        this.menu.itemIcons[id].setVisible(true);
                    }
                    if (item[2] > 0) {
                        this.menu.equippedMarks[id] = new ImageSprite(String.valueOf(id), SceneLayers.equippedMarkTexture);
                    }
                }
            }
        } catch (Exception e) {
            // A failure ends the whole loop, so this entry and every later one keep null icons,
            // which drawContent and the touch handlers skip.
            e.printStackTrace();
            System.out.println("erroe initIcon " + iconId + " erro " + e.getMessage());
        }
        this.grid = new ScrollPanel();
        this.grid.setX(0.0f);
        this.grid.setY(0.0f);
        // Height is the row count, four items per row rounded up, times 80, minus the 10-unit gap
        // under the last row: 9 items give 1 + 2 = 3 rows and a height of 230.
        this.grid.setSize(315.0f, ((this.menu.itemIcons.length % 4 > 0 ? 1 : 0) + (this.menu.itemIcons.length / 4)) * 80 - 10);
        // This node scrolls inside the panel, and the panel clips drawing to the 315 by 300
        // rectangle set next.
        this.grid.addChild(this);
        this.grid.setBounds(new Rect(270, 100, 585, 400));
        this.grid.setScissor(true);
        // Marker placed in screen coordinates; this start position is replaced on the first tap.
        this.chosenMark = new Sprite("beibxuanzn", menu);
        this.chosenMark.enableScreenSpace();
        this.chosenMark.setX(400.0f);
        this.chosenMark.setY(200.0f);
        this.grid.addChild(this.chosenMark);
        this.chosenMark.setVisible(false);
    }

    @Override
    public final void onScaleEnd() {
    }

    @Override
    public final void onMoveEnd(int tag) {
        // Tag 1 is the tag onTouchDown passes to menuPanel.moveTo, so the end of that slide parks
        // the panel at x = -255, resets it and hides it.
        if (tag == 1) {
            this.menu.menuPanel.setPosition(-255.0f, 0.0f);
            this.menu.menuPanel.reset();
            this.menu.menuPanel.setVisible(false);
            return;
        }
        // Tag 0 advances the tutorial guide only while the tutorial is active.
        if (tag == 0 && InventoryManager.isTutorialActive) {
            GameScene.guide.advance(false, false);
        }
    }

    @Override
    public final void drawContent(GL10 gl) {
        // Positions are recomputed from this node's x and y every frame, so the icons follow it as
        // it moves; cell i sits at column i % 4 and row i / 4, so i = 5 lands at (x + 80, y + 80).
        try {
            for (int i = 0; i < this.menu.itemIcons.length; i++) {
                if (this.menu.itemIcons[i] != null) {
                    this.menu.itemIcons[i].setX(getX() + ((i % 4) * 80));
                    this.menu.itemIcons[i].setY(getY() + ((i / 4) * 80));
                    this.menu.itemIcons[i].draw(gl);
                    if (this.menu.levelLabels[i] != null) {
                        this.menu.levelLabels[i].setX(getX() + ((i % 4) * 80));
                        this.menu.levelLabels[i].setY(getY() + ((i / 4) * 80));
                        this.menu.levelLabels[i].draw(gl);
                    }
                    if (this.menu.equippedMarks[i] != null) {
                        // The equipped mark sits 6 units right of and 40 units below the cell's
                        // top-left corner.
                        this.menu.equippedMarks[i].setX((getX() + ((i % 4) * 80)) + 6.0f);
                        this.menu.equippedMarks[i].setY((getY() + ((i / 4) * 80)) + 40.0f);
                        this.menu.equippedMarks[i].draw(gl);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final ScrollPanel getGrid() {
        return this.grid;
    }

    @Override
    public final void onFadeEnd(int tag) {
    }

    @Override
    public final void release(GL10 gl) {
        super.release(gl);
        // Icons are released and nulled, so a later draw or touch skips them.
        for (int i = 0; i < this.menu.itemIcons.length; i++) {
            if (this.menu.itemIcons[i] != null) {
                this.menu.itemIcons[i].release(gl);
                this.menu.itemIcons[i] = null;
            }
        }
        if (this.chosenMark != null) {
            this.chosenMark.release(gl);
        }
    }

    @Override
    public final boolean onTouchDown(float x, float y) {
        // Saved so that onTouchUp can tell a tap from a drag.
        this.pressY = y;
        boolean found = false;
        // Hit-tests in the coordinates drawContent last gave the icons; the first icon that
        // contains the point wins.
        for (int i = 0; i < this.menu.itemIcons.length; i++) {
            if (this.menu.itemIcons[i] != null) {
                RectF touchArea = new RectF(this.menu.itemIcons[i].getX(), this.menu.itemIcons[i].getY(), this.menu.itemIcons[i].getX() + this.menu.itemIcons[i].getSize().width, this.menu.itemIcons[i].getY() + this.menu.itemIcons[i].getSize().height);
                if (touchArea.contains(x, y)) {
                    this.menu.itemIcons[i].setScaleX(1.2f);
                    this.menu.itemIcons[i].setScaleY(1.2f);
                    // Putting the pivot at the icon's center makes the 1.2 scale grow it about its
                    // middle.
                    this.menu.itemIcons[i].setPivotOffset(this.menu.itemIcons[i].getX() + (this.menu.itemIcons[i].getSize().width / 2.0f), this.menu.itemIcons[i].getY() + (this.menu.itemIcons[i].getSize().height / 2.0f));
                    this.menu.touchedIcon = this.menu.itemIcons[i];
                    found = true;
                    break;
                }
            }
        }
        // A press on no icon plays the button sound, slides the menu panel out to x = -255 with
        // tag 1 for onMoveEnd to finish, and clears the selection.
        if (!found) {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            this.menu.menuPanel.moveTo(1, -255.0f, this.menu.menuPanel.getY(), 5.0f, 1.0f);
            this.chosenIcon = null;
            this.menu.touchedIcon = null;
            this.chosenMark.setVisible(false);
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        return false;
    }

    @Override
    public final boolean onTouchUp(float x, float y) {
        // Every icon returns to scale 1, whichever one the press enlarged.
        for (int i = 0; i < this.menu.itemIcons.length; i++) {
            if (this.menu.itemIcons[i] != null) {
                this.menu.itemIcons[i].setScaleX(1.0f);
                this.menu.itemIcons[i].setScaleY(1.0f);
            }
        }
        // Down at y 200 and up at 202 is a travel of 2 and stays a tap; up at 210 gives 10 and
        // cancels it.
        this.pressY = y - this.pressY;
        // a drag rather than a tap drops the pressed icon
        if (!(Math.abs(this.pressY) < 3.0f)) {
            this.menu.touchedIcon = null;
        }
        if (this.menu.touchedIcon != null && this.chosenMark != null) {
            // The marker is centered under the icon, 3 units above its bottom edge.
            this.chosenMark.setX(this.menu.touchedIcon.getX() + (this.menu.touchedIcon.getSize().width / 2.0f));
            this.chosenMark.setY((this.menu.touchedIcon.getY() + this.menu.touchedIcon.getSize().height) - 3.0f);
            this.chosenMark.setVisible(true);
            if (!this.menu.touchedIcon.equals(this.chosenIcon)) {
                // Finds the tapped icon's slot; if none matches, index falls back to 0.
                int index = 0;
                while (true) {
                    if (index >= this.menu.itemIcons.length) {
                        index = 0;
                        break;
                    } else if (this.menu.itemIcons[index] != null && this.menu.itemIcons[index].equals(this.menu.touchedIcon)) {
                        break;
                    } else {
                        index++;
                    }
                }
                this.menu.selectedIndex = index;
                // Slot indices match bag list positions because the constructor built the arrays
                // from this same list, in order.
                int[] item = (int[]) InventoryManager.bags[this.menu.bagIndex].get(this.menu.selectedIndex);
                if (item != null) {
                    // The panel is hidden and reset before open shows it in the mode for the
                    // category: 3 for categories 1, 2, 3, 5 and 7, 1 for category 4, and 0 for 6
                    // and 8; any other category leaves it hidden.
                    this.menu.menuPanel.setPosition(-255.0f, 0.0f);
                    this.menu.menuPanel.reset();
                    this.menu.menuPanel.setVisible(false);
                    switch (item[0]) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 7:
                            this.menu.menuPanel.open(3, item);
                            break;
                        case 4:
                            this.menu.menuPanel.open(1, item);
                            break;
                        case 6:
                        case 8:
                            this.menu.menuPanel.open(0, item);
                            break;
                    }
                }
            }
            this.chosenIcon = this.menu.touchedIcon;
        }
        return false;
    }
}
