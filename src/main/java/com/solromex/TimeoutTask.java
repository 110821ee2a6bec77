package com.solromex;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Runs on the java.util.Timer thread, not in the game update, and changes layers directly.
 */
final class TimeoutTask extends TimerTask {
    final Enemy owner;

    TimeoutTask(Enemy owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ArrayList teleports = this.owner.stage.mapLayer.teleports;

        for (int index = 0; index < teleports.size(); ++index) {
            Teleport teleport = (Teleport) teleports.get(index);
            // Only teleports still in phase 0 are advanced.
            if (teleport.phase == 0) {
                teleport.setPhase(1);
            }
        }

        // Stages -2 and -3 also change the background state.
        if (this.owner.stage.stage == -2) {
            this.owner.stage.backgroundLayer.setState(36);
            if (this.owner.stage.mapLayer.headSprite != null) {
                this.owner.stage.mapLayer.headSprite.setVisible(true);
            }
        } else if (this.owner.stage.stage == -3) {
            this.owner.stage.backgroundLayer.setState(39);
        }

    }
}
