/*
 * Wipes the saved game after the player confirms a new game, then starts the intro scene. It
 * clears each preferences file the game stores progress in, resets the tutorial stage, and removes
 * the "hun" key from "gold". Cancel does nothing.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;

import app.game2d.GameEngine;

final class ClearRecordsCallback implements com.torvatra.game.act.gameplay.ConfirmCallback {
  final MainMenuScreen menu;

  ClearRecordsCallback(MainMenuScreen mainMenuScreen) {
    this.menu = mainMenuScreen;
  }

  @Override
  public final void onCancel() {
  }

  @Override
  public final void onConfirm() {
    GameStorage.getInstance();
    // Each block opens a preferences file with mode 0 (Context.MODE_PRIVATE), clears it, and
    // commits synchronously, so the data is already gone before the scene switch below.
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("startgame", 0)
        .edit()
        .clear()
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("gamelevel", 0)
        .edit()
        .clear()
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("gamesmllevel", 0)
        .edit()
        .clear()
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("gameSulevel", 0)
        .edit()
        .clear()
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("Packet", 0)
        .edit()
        .clear()
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("gut", 0)
        .edit()
        .clear()
        .commit();
    // Resets the in-memory tutorial stage as well, so a guide already loaded this session does not
    // keep the old progress.
    TutorialGuide.stage = 0;
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("role", 0)
        .edit()
        .clear()
        .commit();
    // Only the "hun" key is removed from "gold"; any other keys in that file survive the reset,
    // unlike the files above, which are cleared completely.
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("gold", 0)
        .edit()
        .remove("hun")
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("recorddialog", 0)
        .edit()
        .clear()
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("initData", 0)
        .edit()
        .clear()
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("npcTaskShow", 0)
        .edit()
        .clear()
        .commit();
    GameEngine.getInstance()
        .getActivity()
        .getSharedPreferences("TB", 0)
        .edit()
        .clear()
        .commit();
    // The current scene releases its GL resources before the intro scene replaces it, so the old
    // scene's resources are let go before the swap.
    GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    GameEngine.getInstance().setScene(new CgIntroScreen().buildLayer());
  }
}
