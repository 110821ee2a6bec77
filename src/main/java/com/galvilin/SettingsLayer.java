/*
 * Builds the settings screen from the "setlayer" map and ties its toggles to the audio flags
 * stored in GameStorage. bindSprite sets each choice_ toggle from the stored flags when it is
 * created. onButtonClick writes the flag back, pauses or resumes music for the toggle with id 10,
 * and saves the settings after either change.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.SoundManager;
import jjx.game.button.CycleButton;
import jjx.game.button.ToggleButton;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.Sprite;
import jjx.game.input.ClickListener;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import app.game2d.Texture;

public final class SettingsLayer extends MapBase implements ClickListener {
    private GameScene activity;

    @Override
    public String[] getSpriteNames() {
        return null;
    }

    public SettingsLayer(GameScene scene) {
        activity = scene;
        AssetLoader.loadMap("setlayer", this);
        setActive(true);
    }

    @Override
    public void onButtonClick(jjx.game.input.Node obj) {
        // 音效和背景音开关
        if (obj.getName().equals("choice_youxishezhi")) {
            // The music toggle's state is copied straight into musicEnabled; the other toggle
            // stores its inverse in soundMuted.
            ToggleButton tb = (ToggleButton) obj.getSource();
            if (tb.getId() == 10) {// 标识为10的是背景音开关
                System.out.println(tb.isToggled());
                GameStorage.getInstance().musicEnabled = tb.isToggled();
                // Playback is paused or resumed here, so the change takes effect at once.
                if (GameStorage.getInstance().musicEnabled) {
                    SoundManager.getInstance().resumeMusic();
                } else {
                    SoundManager.getInstance().pauseMusic();
                }
            } else {// 音效开关
                GameStorage.getInstance().soundMuted = !tb.isToggled();
            }
            GameStorage.getInstance().saveSettings();
        }
    }

    @Override
    public void bindMapLayer(MapLayerSpec tab) {
        Texture tex = layerBitmapRes.get(tab.layerName);
        ImageSprite spr = new ImageSprite(tab.layerName, tex);
        spr.applyPlacement(tab);
        addChild(spr);
    }

    @Override
    public void bindSprite(SpriteSpec obj) {
        // Names containing button_ become CycleButtons whose clicks reach onButtonClick but match
        // nothing there; names containing choice_ become the audio toggles.
        if (obj.name.contains("button_")) {
            CycleButton btn = new CycleButton(obj.name, this);
            btn.loadFrom(obj);
            btn.clickListener = this;
            addChild(btn);
        } else if (obj.name.contains("choice_")) {
            ToggleButton chs = new ToggleButton(obj.name, this);
            chs.loadFrom(obj);
            chs.clickListener = this;
            // 背景音开关按反值设置
            if (chs.getId() == 10) {// 标识为10的是背景音开关
                // A stored musicEnabled of true gives an untoggled switch, while a stored
                // soundMuted of true gives a toggled one.
                chs.setToggled(!GameStorage.getInstance().musicEnabled);
            } else {// 音效开关
                chs.setToggled(GameStorage.getInstance().soundMuted);
            }
            addChild(chs);
        } else {
            Sprite spr = new Sprite(obj.name, this);
            spr.loadFrom(obj);
            spr.enableScreenSpace();
            addChild(spr);// 将精灵添加到当前布局
        }
    }
}
