package com.solromex;

import java.util.ArrayList;
import java.util.TimerTask;

import app.game2d.GameEngine;

/**
 * Fired on the java.util.Timer thread, it hands itself to the GL thread, which runs it between two
 * frames of the game update; only there does it change the layers.
 */
final class OpenExitsTask extends TimerTask {
    final Enemy owner;
    private boolean queued;

    OpenExitsTask(Enemy owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!this.queued) {
            this.queued = true;
            GameEngine.getInstance().getView().queueEvent(this);
            return;
        }
        ArrayList teleports = this.owner.stage.mapLayer.teleports;

        for (int index = 0; index < teleports.size(); ++index) {
            TreasureChest teleport = (TreasureChest) teleports.get(index);
            // Only teleports still in state 0 are advanced.
            if (teleport.state == 0) {
                teleport.setState(1);
            }
        }

        // Stages -2 and -3 also change the background state.
        if (this.owner.stage.stage == -2) {
            this.owner.stage.storyDialog.begin(36);
            if (this.owner.stage.mapLayer.headSprite != null) {
                this.owner.stage.mapLayer.headSprite.setVisible(true);
            }
        } else if (this.owner.stage.stage == -3) {
            this.owner.stage.storyDialog.begin(39);
        }

    }
}
