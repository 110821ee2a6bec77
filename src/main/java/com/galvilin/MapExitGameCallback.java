/*
 * On confirming an exit prompt, frees the GL resources of the current scene and of every scene
 * layer, then closes the app and ends the process; cancelling changes nothing.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.Main;
import com.torvatra.game.act.gameplay.SceneLayers;
import app.game2d.GameEngine;

final class MapExitGameCallback implements ConfirmCallback {
    final MapLayer owner;

    MapExitGameCallback(MapLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
        SceneLayers.releaseAll(GameEngine.getInstance().getGL());
        Main.exitApp(GameEngine.getInstance().getActivity());
        // System.exit(0) never returns, so every release must run before this line.
        System.exit(0);
    }

    @Override
    public void onCancel() {
        // No-op: user cancelled
    }
}
