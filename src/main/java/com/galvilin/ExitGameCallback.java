/*
 * Shuts the app down after the player confirms the exit dialog. It releases the current scene and
 * all shared scene layers, hands off to Main.exitApp, then ends the process. Cancel leaves
 * everything as it is.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.Main;
import com.torvatra.game.act.gameplay.SceneLayers;

import app.game2d.GameEngine;

final class ExitGameCallback implements ConfirmCallback {
    final MainMenuScreen menu;

    ExitGameCallback(MainMenuScreen mainMenuScreen) {
        this.menu = mainMenuScreen;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
        SceneLayers.releaseAll(GameEngine.getInstance().getGL());
        Main.exitApp(GameEngine.getInstance().getActivity());
        // Terminates the process after exitApp returns.
        System.exit(0);
    }
}
