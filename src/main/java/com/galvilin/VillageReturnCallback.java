/*
 * Handles the confirm dialog that MapLayer opens on stages above 0: confirming removes and
 * releases the role, then enters map_0.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.ConfirmCallback;

import app.game2d.GameEngine;

/**
 * Callback when player confirms returning to the village.
 */
final class VillageReturnCallback implements ConfirmCallback {
    final MapLayer owner;

    VillageReturnCallback(MapLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // The removed flag lets bindSprite build a new BattleRole for the next map.
        owner.role.setRemoved(true);
        owner.role.release(GameEngine.getInstance().getGL());
        owner.game.enterStage("map_0");
    }

    @Override
    public void onCancel() {
        // No-op: user cancelled
    }
}
