/*
 * Settings overlay opened from the main menu. Its constructor loads the "menuset" map, and
 * bindSprite creates CycleButtons and ToggleButtons. Each toggle is seeded from GameStorage after
 * loadSettings. onButtonClick writes the toggle back to GameStorage, starts or stops the music,
 * and saves. The back button reactivates the parent menu and removes this screen.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.SoundManager;

import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import jjx.game.button.ToggleButton;
import app.game2d.Texture;

public final class SettingsScreen extends MapBase implements ClickListener {
  @Override
  public final String[] getSpriteNames() {
    return null;
  }

  public SettingsScreen() {
    AssetLoader.loadMap("menuset", this);
    this.setActive(true);
  }

  @Override
  public final void onButtonClick(jjx.game.input.Node node) {
    if (node.getName().equals("button_fanhui")) {
      ((MapBase) this.getParent()).setActive(true);
      this.getParent().removeChild(this, true);
    } else if (node.getName().equals("choice_youxishezhi")) {
      ToggleButton toggle = (ToggleButton) node.getSource();
      // The toggle with id 18 controls music. Any other id in the "choice_youxishezhi" group is
      // treated as the sound toggle.
      if (toggle.getId() == 18) {
        // Music state is stored and applied at once: resumeMusic or pauseMusic follows the new
        // value.
        GameStorage.getInstance().musicEnabled = toggle.isToggled();
        if (GameStorage.getInstance().musicEnabled) {
          SoundManager.getInstance().resumeMusic();
        } else {
          SoundManager.getInstance().pauseMusic();
        }
      } else {
        // The sound flag is stored inverted from the toggle: a toggled button sets soundMuted to
        // false.
        GameStorage.getInstance().soundMuted = !toggle.isToggled();
      }
      // Runs after either branch, so both music and sound changes are persisted.
      GameStorage.getInstance().saveSettings();
    }
  }

  @Override
  public final void bindMapLayer(MapLayerSpec layer) {
    Texture texture = layerBitmapRes.get(layer.layerName);
    ImageSprite sprite = new ImageSprite(layer.layerName, texture);
    sprite.applyPlacement(layer);
    this.addChild(sprite);
  }

  @Override
  public final void bindSprite(SpriteSpec spec) {
    if (spec.name.contains("button_")) {
      CycleButton button = new CycleButton(spec.name, this);
      button.loadFrom(spec);
      button.clickListener = this;
      this.addChild(button);
    } else if (spec.name.contains("choice_")) {
      ToggleButton toggle = new ToggleButton(spec.name, this);
      toggle.loadFrom(spec);
      toggle.clickListener = this;
      // Settings are reloaded for each choice sprite, so every toggle is seeded from the values
      // stored on disk.
      GameStorage.getInstance().loadSettings();
      if (toggle.getId() == 18) {
        // Id 18 is seeded with the inverse of musicEnabled; the other toggle takes soundMuted
        // directly.
        toggle.setToggled(!GameStorage.getInstance().musicEnabled);
      } else {
        toggle.setToggled(GameStorage.getInstance().soundMuted);
      }
      this.addChild(toggle);
    } else {
      Sprite sprite = new Sprite(spec.name, this);
      sprite.loadFrom(spec);
      sprite.enableScreenSpace();
      this.addChild(sprite);
    }
  }
}
