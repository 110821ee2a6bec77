/*
 * Counts consecutive hits on a screen-space panel sprite and shows the count with a digit display.
 * advance registers each hit and stamps its time. onUpdate plays the panel's state-1 animation
 * and, once that animation reports done, reveals the digits and drops back to state 0 two seconds
 * after the last hit. drawContent draws the digits only after that reveal.
 */
package com.torvatra.game.act.gameplay;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.NumberDisplay;
import jjx.game.commn.Sprite;
import app.game2d.Node;

public final class ComboPanel extends Node {
    public NumberDisplay icon;
    public int count;
    public Sprite panel;
    public boolean active;
    private long lastTime;

    public ComboPanel(Sprite panel) {
        this.panel = panel;
        this.panel.enableScreenSpace();
        icon = new NumberDisplay(SceneLayers.largeDigitsTexture, 49, 64);
        icon.setGap(-30);
        icon.setX(630.0f);
        // The digits sit relative to the panel: a panel at y 200 puts them at 200 - 64 + 15 = 151.
        icon.setY(panel.getY() - 64.0f + 15.0f);
    }

    public final void advance() {
        // From idle (state 0) a hit starts the combo at 1 and hides the digits until the intro
        // animation ends. Only later hits raise InventoryManager.maxCombo, so hits 1, 2, 3 give
        // maxCombo at least 3, while a single hit never changes it.
        if (panel.state == 0) {
            panel.setState(1);
            count = 1;
            active = false;
        } else {
            count++;
            InventoryManager.maxCombo = Math.max(count, InventoryManager.maxCombo);
        }
        icon.setValueAligned(count, 2);
        lastTime = System.currentTimeMillis();
    }

    @Override
    public final void drawContent(GL10 gl) {
        panel.drawContent(gl);
        if (count != 0 && active) {
            icon.draw(gl);
        }
    }

    @Override
    public final void onUpdate() {
        if (panel.state == 1) {
            if (panel.advanceFrame(1, false)) {
                active = true;
                // The combo resets after two seconds without a new hit
                if (System.currentTimeMillis() - lastTime >= 2000L) {
                    count = 0;
                    panel.setState(0);
                }
            }
        } else {
            panel.advanceFrame(0, true);
        }
    }
}
