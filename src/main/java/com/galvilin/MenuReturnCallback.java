/*
 * Returns from the game to the main menu after the player confirms. It releases the current scene
 * and all shared scene layers, then installs a freshly built MainMenuScreen scene. Cancel does
 * nothing.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.SceneLayers;

import app.game2d.GameEngine;

final class MenuReturnCallback implements com.torvatra.game.act.gameplay.ConfirmCallback {
    final MapScreen owner;

    MenuReturnCallback(MapScreen mapScreen) {
        this.owner = mapScreen;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
        // Shared layers are released here as well as the scene itself, before the menu is built.
        SceneLayers.releaseAll(GameEngine.getInstance().getGL());
        GameEngine.getInstance().setScene(new MainMenuScreen().createScene());
    }
}
