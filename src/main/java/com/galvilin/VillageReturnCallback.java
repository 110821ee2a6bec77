package com.galvilin;

import com.torvatra.game.act.gameplay.ConfirmCallback;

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
        // The role is reset before the village map is entered.
        owner.role.resetState();
        owner.game.enterStage("map_0");
    }

    @Override
    public void onCancel() {
        // No-op: user cancelled
    }
}
