/*
 * Main menu map. createScene loads the "menu" map into this object, wraps it in a Scene sized to
 * the map and starts the menu music. The loader calls bindMapLayer and bindSprite to build the
 * image layers and buttons, and onButtonClick then routes taps by node name. Start and continue
 * both read the stored start-game flag. Help, about and settings deactivate this menu and add
 * their screen as a child. Exiting asks for confirmation through TipDialog.
 */
package com.galvilin;

import android.view.KeyEvent;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.SoundManager;
import com.torvatra.game.act.gameplay.TipDialog;

import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import app.game2d.GameEngine;
import app.game2d.Scene;
import app.game2d.Texture;

public final class MainMenuScreen extends MapBase implements ClickListener {
  /**
   * The layer sprite named "langshenfengms02.png", captured in bindMapLayer; it stays null if the
   * map has no such layer.
   */
  public ImageSprite heroSprite;

  @Override
  public final void onButtonClick(jjx.game.input.Node node) {
    if (node.getName().equals("button_kaishiyouxl")) {
      SoundManager.getInstance();
      SoundManager.playSound(SoundManager.anjianSound, 1);
      // The flag is reloaded on each tap, so a reset made by ClearRecordsCallback is seen at once.
      GameStorage.getInstance().loadStartGame();
      if (GameStorage.getInstance().startGame) {
        // An existing record means starting over would overwrite it, so the player must confirm
        // through ClearRecordsCallback. With no record the intro starts directly.
        TipDialog.getInstance()
            .show("tishimap", "新的游戏，纪录将被清除！", 3, new ClearRecordsCallback(this));
      } else {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
        GameEngine.getInstance().setScene(new CgIntroScreen().buildLayer());
      }
    } else if (node.getName().equals("button_jixuyouxix")) {
      SoundManager.getInstance();
      SoundManager.playSound(SoundManager.anjianSound, 1);
      GameStorage.getInstance().loadStartGame();
      // Continue works only when a record exists. Otherwise it falls back to the same intro path
      // as a new game.
      if (GameStorage.getInstance().startGame) {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
        GameStorage.getInstance();
        // The gut index is loaded before GameScene is built, so the new scene is created after the
        // saved index is in place.
        GameStorage.loadGutIndex();
        GameScene gameScene = new GameScene();
        // loadResources returns the Scene to show, and enterStage("map_0") is called on the game
        // scene before that Scene becomes current.
        Scene scene = gameScene.loadResources();
        gameScene.enterStage("map_0");
        GameEngine.getInstance().setScene(scene);
      } else {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
        GameEngine.getInstance().setScene(new CgIntroScreen().buildLayer());
      }
    } else if (node.getName().equals("button_youxibangz")) {
      // The menu is deactivated before the sub-screen is added, so taps go only to the child.
      // SettingsScreen reactivates its parent when it closes.
      this.setActive(false);
      addChild(new HelpScreen());
    } else if (node.getName().equals("button_guanyuyx")) {
      this.setActive(false);
      addChild(new AboutScreen());
    } else if (node.getName().equals("button_m_tuichuyoux")) {
      TipDialog.getInstance().show("tishimap", "是否退出游戏?", 3, new ExitGameCallback(this));
    } else if (node.getName().equals("button_youxixshezhi")) {
      this.setActive(false);
      addChild(new SettingsScreen());
    }
  }

  @Override
  public final void bindMapLayer(MapLayerSpec layer) {
    // Called by the map loader for each image layer. The texture is looked up by the layer name in
    // layerBitmapRes.
    Texture texture = layerBitmapRes.get(layer.layerName);
    ImageSprite sprite = new ImageSprite(layer.layerName, texture);
    sprite.applyPlacement(layer);
    if (layer.layerName.equals("langshenfengms02.png")) {
      heroSprite = sprite;
    }
    addChild(sprite);
  }

  @Override
  public final String[] getSpriteNames() {
    return null;
  }

  @Override
  public final void bindSprite(SpriteSpec spec) {
    // Names containing "button_" become CycleButtons that report taps to this menu. Everything
    // else is a plain sprite fixed to screen space.
    if (spec.name.contains("button_")) {
      CycleButton button = new CycleButton(spec.name, this);
      button.loadFrom(spec);
      button.clickListener = this;
      addChild(button);
    } else {
      Sprite sprite = new Sprite(spec.name, this);
      sprite.loadFrom(spec);
      sprite.enableScreenSpace();
      addChild(sprite);
    }
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Any key press opens the exit confirmation; the method returns false whether or not the
    // player confirms.
    TipDialog.getInstance()
        .show("tishimap", "是否退出游戏?", 3, new ExitGameCallback(this));
    return false;
  }

  public final Scene createScene() {
    Scene scene = new Scene();
    // loadMap must run before setSize, because it fills in the mapWidth and mapHeight used next.
    AssetLoader.loadMap("menu", this);
    scene.setSize(mapWidth, mapHeight);
    scene.addChild(this);
    this.setActive(true);
    this.show();
    SoundManager.getInstance().playMusic(com.torvatra.game.act.jl.R.raw.menu);
    return scene;
  }
}
