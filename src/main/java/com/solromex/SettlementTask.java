/*
 * As a TimerTask, it turns InventoryManager.playTime from a start timestamp into elapsed
 * milliseconds, resets the role's state, hides the UI layer and adds a settlement scene to the map
 * layer.
 */
package com.solromex;

import com.galvilin.OverSettlementScene;
import com.torvatra.game.act.gameplay.InventoryManager;

import java.util.TimerTask;

final class SettlementTask extends TimerTask {
    final Enemy owner;

    SettlementTask(Enemy owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        InventoryManager.playTime = System.currentTimeMillis() - InventoryManager.playTime;
        this.owner.stage.mapLayer.role.resetState();
        this.owner.stage.uiLayer.setVisible(false);
        this.owner.stage.mapLayer.addChild(new OverSettlementScene(this.owner.stage));
    }
}
