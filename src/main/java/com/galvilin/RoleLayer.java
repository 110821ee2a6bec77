/*
 * Builds the character screen: a left panel that switches between a stats sheet and an equipment
 * view, and a right bag grid chosen by four tabs. Loading the "role_layer" map with this layer as
 * its target feeds bindMapLayer and bindSprite. Those create the buttons, panels and scroll knob
 * that showBag, refreshStats and loadRoleIcons later use. Both button groups treat the untoggled
 * button as the selected one: a click sets every button in the group toggled, then untoggles the
 * clicked one. The ready flag, set by loadRoleIcons and cleared by refreshStats, tells
 * RoleEquipPanel whether to draw the role.
 */
package com.galvilin;

import android.graphics.Bitmap;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import javax.microedition.khronos.opengles.GL10;
import jjx.game.button.CycleButton;
import jjx.game.button.ToggleButton;
import jjx.game.commn.FontHelper;
import jjx.game.commn.NumberDisplay;
import jjx.game.commn.ScrollPanel;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import app.game2d.GroupScene;
import app.game2d.TextNode;
import app.game2d.Texture;

import java.util.ArrayList;

public final class RoleLayer extends MapBase implements ClickListener {

	private GameMenuScreen menu;

	/**
	 * Equipment view sprite; whether it is visible is what refreshRoleView uses to tell which
	 * left-panel view is shown.
	 */
	private RoleEquipPanel equipPanel;
	/**
	 * Scroll knob kept by bindMapLayer; its starting Y is saved as the previous Y so showBag can
	 * return it there for each new bag.
	 */
	private ImageSprite scrollIndicator;
	GameScene activity;
	/**
	 * Stats sheet that holds statLabels; it stays null until bindSprite meets it, and refreshStats
	 * skips it until then.
	 */
	private Sprite detailPanel;
	private NumberDisplay levelDisplay;
	/**
	 * Holds only the current bag's grid; showBag empties it before adding a new one.
	 */
	private GroupScene layerGroup;

	/**
	 * The four bag tab toggles, added in the order bindSprite meets them.
	 */
	private ArrayList<ToggleButton> bagTabs = new ArrayList<ToggleButton>();
	/**
	 * The two toggles that switch the left panel between stats and equipment.
	 */
	private ArrayList<ToggleButton> roleButtons = new ArrayList<ToggleButton>();

	/**
	 * Stat rows 0 to 11, filled by refreshStats from HP down to experience.
	 */
	public TextNode[] statLabels = new TextNode[12];

	/**
	 * True while the equipment view should draw the role; RoleEquipPanel.drawContent reads it on
	 * every draw.
	 */
	public boolean ready;

	public RoleLayer(GameScene act, GameMenuScreen menu) {
		activity = act;
		this.menu = menu;

		layerGroup = new GroupScene();

		// Rows sit 25 apart from y 119, so label 11 lands at y 394. They are built before the map
		// loads because bindSprite adds them to the stats sheet and fills them.
		for (int idx = 0; idx < statLabels.length; idx++) {
			statLabels[idx] = new TextNode(new FontHelper(14));
			statLabels[idx].setX(132);
			statLabels[idx].setY(119 + idx * 25);
			statLabels[idx].render("测试，test", 0xffffffff);
		}

		AssetLoader.loadMap("role_layer", this);

		// The stored level starts at 0, so a stored 4 shows as 5; the digits are drawn at half
		// scale around their own position.
		levelDisplay = new NumberDisplay(SceneLayers.largeDigitsTexture, 49, 64);
		levelDisplay.setValueAligned(
				activity.mapLayer.role.attribute.getLevel() + 1, 0);
		levelDisplay.setGap(-28);
		levelDisplay.setX(150);
		levelDisplay.setY(73);

		levelDisplay.setScaleX(0.5f);
		levelDisplay.setScaleY(0.5f);
		levelDisplay.setPivotOffset(levelDisplay.getX(),
				levelDisplay.getY());

		addChild(levelDisplay);

		// Bag 1 matches the tab that bindSprite leaves selected.
		showBag(1);

		// bindSprite leaves the equipment button toggled, so this branch runs and the screen opens
		// on the equipment view instead of the stats sheet that bindSprite showed.
		for (int idx = 0; idx < roleButtons.size(); idx++) {
			ToggleButton btn = roleButtons.get(idx);
			if (btn.getName().equals("button_zcrenwusxz")) {
				if (btn.isToggled()) {
					for (ToggleButton other : roleButtons) {
						other.setToggled(true);
					}
					btn.setToggled(false);
					loadRoleIcons();
					return;
				} else {
					btn.setToggled(false);
					break;
				}
			}
		}
	}

	private void showBag(int bag) {
		// The knob returns to its stored start before the old grid is dropped and the new grid
		// takes it as its indicator.
		scrollIndicator.setY(scrollIndicator.getPrevY());
		layerGroup.removeAll(true);
		BagGrid bagGrid = new BagGrid(menu, bag);
		ScrollPanel grid = bagGrid.getGrid();
		grid.setIndicator(scrollIndicator);
		layerGroup.addChild(grid);

		addChild(layerGroup);
	}

	/**
	 * Fills every label from the role's attributes, shows the stats sheet, hides the equipment
	 * view and puts the level digits at y 73. Clearing ready stops RoleEquipPanel from drawing the
	 * role.
	 */
	private void refreshStats() {
		if (detailPanel != null) {
			detailPanel.setVisible(true);
			statLabels[0].setText(activity.mapLayer.role.attribute.getHp() + "/"
					+ activity.mapLayer.role.attribute.getMaxHp());
			statLabels[1].setText(activity.mapLayer.role.attribute.getRage() + "/"
					+ activity.mapLayer.role.attribute.getMaxRage());
			statLabels[2].setText("" + activity.mapLayer.role.attribute.getAttack());
			statLabels[3].setText("" + activity.mapLayer.role.attribute.getDefense());
			statLabels[4].setText("" + activity.mapLayer.role.attribute.getMoveSpeed());
			statLabels[5].setText(activity.mapLayer.role.attribute
					.getCritRate() + "%");
			statLabels[6].setText(activity.mapLayer.role.attribute
					.getSkillDefenseRate() + "%");
			statLabels[7].setText("" + activity.mapLayer.role.attribute.getSkillAttack());
			// Crit damage is multiplied by ten as a float, so a stored 15 shows as 150.0%.
			statLabels[8].setText((activity.mapLayer.role.attribute
					.getCritDamage() * 10.0F) + "%");
			statLabels[9].setText(activity.mapLayer.role.attribute
					.getCooldown() + "%");
			statLabels[10].setText("" + activity.mapLayer.role.attribute
					.getReloadTimer());
			statLabels[11].setText(activity.mapLayer.role.attribute
					.getExp() + "/"
					+ activity.mapLayer.role.attribute.getNextLevelExp());
			ready = false;
		}
		if (equipPanel != null)
			equipPanel.setVisible(false);

		if (levelDisplay != null) {
			levelDisplay.setX(150);
			levelDisplay.setY(73);
		}
	}

	@Override
	public void onButtonClick(jjx.game.input.Node btn) {

		if (btn.getName().equals("button_xuanzzb")
				|| btn.getName().equals("button_xuanzyaoc")
				|| btn.getName().equals("button_yaos")
				|| btn.getName().equals("button_xzbaoshi")) {
			ToggleButton toggle = (ToggleButton) btn.getSource();
			// A toggled tab is an unselected one. Choosing it sets every tab toggled, untoggles
			// this one and loads its bag. Clicking the selected tab only leaves it untoggled.
			if (toggle.isToggled()) {
				for (ToggleButton prim : bagTabs) {
					prim.setToggled(true);
				}
				toggle.setToggled(false);
				if (btn.getName().equals("button_xuanzzb"))
					showBag(1);
				else if (btn.getName().equals("button_xuanzyaoc"))
					showBag(3);
				else if (btn.getName().equals("button_yaos"))
					showBag(0);
				else if (btn.getName().equals("button_xzbaoshi"))
					showBag(2);
			} else {
				toggle.setToggled(false);
			}
		} else if (btn.getName().equals("button_shuxrenwu")) {
			ToggleButton toggle = (ToggleButton) btn.getSource();
			// Same selection scheme for the role buttons: this one shows the stats sheet, and the
			// equipment button below shows the worn items.
			if (toggle.isToggled()) {
				for (ToggleButton tb : roleButtons) {
					tb.setToggled(true);
				}
				toggle.setToggled(false);
				refreshStats();
			} else {
				toggle.setToggled(false);
			}
		} else if (btn.getName().equals("button_zcrenwusxz")) {
			ToggleButton toggle = (ToggleButton) btn.getSource();
			if (toggle.isToggled()) {
				for (ToggleButton tb : roleButtons) {
					tb.setToggled(true);
				}
				toggle.setToggled(false);
				loadRoleIcons();
			} else {
				toggle.setToggled(false);
			}
		}
	}

	@Override
	public void bindMapLayer(MapLayerSpec layer) {
		// Each map layer becomes a plain image; only the named scroll knob is also kept in a
		// field.
		Texture tex = layerBitmapRes.get(layer.layerName);
		ImageSprite sprite = new ImageSprite(layer.layerName, tex);
		sprite.applyPlacement(layer);
		if (sprite.getName().equals("xialatiaozicsd001.png")) {
			sprite.setPrevX(sprite.getX());
			sprite.setPrevY(sprite.getY());
			scrollIndicator = sprite;
		}
		addChild(sprite);
	}

	@Override
	public void bindSprite(SpriteSpec spec) {

		// Names containing button_ become buttons. Bag tabs and role buttons are toggles kept in
		// lists, and all start toggled except button_xuanzzb and button_shuxrenwu, which start
		// selected. Any other button becomes a CycleButton.
		if (spec.name.contains("button_")) {
			if (spec.name.equals("button_xuanzzb")
					|| spec.name.equals("button_xuanzyaoc")
					|| spec.name.equals("button_yaos")
					|| spec.name.equals("button_xzbaoshi")) {
				ToggleButton prim = new ToggleButton(spec.name, this);
				prim.loadFrom(spec);
				prim.clickListener = this;
				addChild(prim);
				bagTabs.add(prim);
				prim.setToggled(true);
				if (spec.name.equals("button_xuanzzb"))
					prim.setToggled(false);
			} else if (spec.name.equals("button_shuxrenwu")
					|| spec.name.equals("button_zcrenwusxz")) {
				ToggleButton tbtn = new ToggleButton(spec.name, this);
				tbtn.loadFrom(spec);
				tbtn.clickListener = this;
				addChild(tbtn);
				roleButtons.add(tbtn);
				tbtn.setToggled(true);
				if (spec.name.equals("button_shuxrenwu"))
					tbtn.setToggled(false);
			} else {
				CycleButton cycle = new CycleButton(spec.name, this);
				cycle.loadFrom(spec);
				cycle.clickListener = this;
				addChild(cycle);
			}
		} else {
			// The equipment panel is created hidden; loadRoleIcons is what shows it.
			if (spec.name.equals("caidan_renwuzhuanglxm")) {
				equipPanel = this.new RoleEquipPanel(this, spec.name, this);
				equipPanel.loadFrom(spec);
				equipPanel.enableScreenSpace();
				addChild(equipPanel);
				equipPanel.setVisible(false);
			} else {
				Sprite sprite = new Sprite(spec.name, this);
				sprite.loadFrom(spec);
				sprite.enableScreenSpace();
				addChild(sprite);
				// refreshStats runs as soon as the sheet is bound, so the labels show current
				// values at once. If the equipment panel is not bound yet, the null check skips
				// hiding it.
				if (sprite.getName().equals("caidan_bjrenwushux2")) {
					detailPanel = sprite;
					for (int slot = 0; slot < statLabels.length; slot++) {
						detailPanel.addChild(statLabels[slot]);
					}
					refreshStats();
				}
			}
		}
	}

	@Override
	public String[] getSpriteNames() {
		return null;
	}

	/**
	 * Rebuilds the equipment view from InventoryManager.getEquippedItems(). A row whose element 0
	 * is negative is skipped; element 3 names the icon file and element 4 picks one of six
	 * positions. For example, a row with 27 and 2 in those elements draws icon/27.png at (162,
	 * 140).
	 */
	public void loadRoleIcons() {
		if (equipPanel != null) {
			equipPanel.setVisible(true);
			equipPanel.removeAll(true);
			int[][] equipSlots = InventoryManager.getEquippedItems();
			try {
				for (int slot = 0; slot < equipSlots.length; slot++) {
					if (equipSlots[slot][0] < 0)
						continue;
					// 读取图片
					Bitmap bmp = AssetLoader.loadBitmap("icon/" + equipSlots[slot][3] + ".png");
					Texture itemTex = new Texture(bmp);
					// A position code outside 0 to 5 matches no case, so this method sets no
					// coordinates for that icon.
					ImageSprite slotIcon = new ImageSprite("" + slot, itemTex);
					// 调整坐标
					switch (equipSlots[slot][4]) {
					case 0:// 右中
						slotIcon.setX(162);
						slotIcon.setY(222);
						break;
					case 1:// 左上角
						slotIcon.setX(37);
						slotIcon.setY(140);
						break;
					case 2:// 右上角
						slotIcon.setX(162);
						slotIcon.setY(140);
						break;
					case 3:// 左中
						slotIcon.setX(37);
						slotIcon.setY(222);
						break;
					case 4:// 左下角
						slotIcon.setX(37);
						slotIcon.setY(304);
						break;
					case 5:// 右下角
						slotIcon.setX(162);
						slotIcon.setY(304);
						break;
					}
					equipPanel.addChild(slotIcon);
				}
				// ready turns on only after every icon has loaded; the role is then set to state 0
				// and placed in screen space at (125, 355) for RoleEquipPanel to draw. A failed
				// load skips this step and only prints the stack trace.
				ready = true;
				activity.mapLayer.role.setState(0);
				activity.mapLayer.role.enableScreenSpace();
				activity.mapLayer.role.setX(125);
				activity.mapLayer.role.setY(355);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// The stats sheet is hidden and the level digits move down to y 95 even when the panel is
		// null or an icon load failed.
		if (detailPanel != null) {
			detailPanel.setVisible(false);
		}
		if (levelDisplay != null) {
			levelDisplay.setX(150);
			levelDisplay.setY(95);
		}
	}

	/**
	 * Refreshes the visible left panel after an equip or strengthen change: the worn icons when
	 * the equipment view is shown, the stats otherwise.
	 */
	public void refreshRoleView() {
		// The equipment panel's visibility is the only record here of which view is up.
		if (equipPanel != null && equipPanel.isVisible())
			loadRoleIcons();
		else
			refreshStats();
	}

	/**
	 * Equipment panel that draws its own content and then, while the owner's ready flag is set,
	 * steps the role's animation one frame and draws the role over it.
	 */
	private class RoleEquipPanel extends Sprite {
		final RoleLayer owner;

		public RoleEquipPanel(RoleLayer roleLayer, String s, MapBase layer) {
			super(s, layer);
			this.owner = roleLayer;
		}

		@Override
		public void drawContent(GL10 g) {
			super.drawContent(g);
			if (owner.ready) {
				owner.activity.mapLayer.role.advanceFrame(0, true);
				owner.activity.mapLayer.role.draw(g);
			}
		}
	}
}
