/*
 * Handles the end of a cycle button's move animation: a tag of 10 or more hides the button, and a
 * smaller tag while the tutorial runs either highlights a fixed rectangle (guide steps 8 and 34)
 * or advances the guide (step 28); other steps, scale ends and fade ends do nothing.
 */
package com.torvatra.game.act.gameplay;

import android.graphics.RectF;

import jjx.game.button.CycleButton;
import jjx.game.input.SceneCallback;

final class MenuButtonMoveEndListener implements SceneCallback {
    final GameScene owner;
    private final CycleButton button;

    MenuButtonMoveEndListener(final GameScene owner, final CycleButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onScaleEnd() {
    }

    @Override
    public final void onMoveEnd(final int tag) {
        if (tag >= 10) {
            button.setVisible(false);
        } else if (InventoryManager.isTutorialActive) {
            if (GameScene.guide.touchIndex == 8 || GameScene.guide.touchIndex == 34) {
                GameScene.guide.highlight(new RectF(485.0f, 22.0f, 520.0f, 62.0f), "|||");
            } else if (GameScene.guide.touchIndex == 28) {
                GameScene.guide.advance(false, false);
            }
        }
    }

    @Override
    public final void onFadeEnd(final int tag) {
    }
}
