/*
 * Drives the role sprite in battle. initAttributes rebuilds level, HP, energy, gold, attack,
 * defense and the derived ratios from the static tables in InventoryManager and the equipped
 * slots, then pushes the results into the bars held by GameScene. onUpdate runs once per update as
 * a state machine over the state value: it plays animations, moves the role by rocker input or by
 * fixed steps, chains combo attacks and calls applySkillHits, which tests hit rectangles against
 * the map layer's enemies and applies calcAttackDamage or calcSkillDamage. takeHit runs the other
 * way: it lowers HP, starts a tint fade and may switch to death state 61. gainExp levels up,
 * unlocks skill buttons, saves and then reruns initAttributes, so InventoryManager.turnCount must
 * hold the new level before that call.
 */
package com.solromex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.FloatingNumber;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SoundManager;
import com.torvatra.game.act.gameplay.StatsHolder;
import com.torvatra.game.act.gameplay.TipDialog;

import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.MathUtil;
import jjx.game.commn.Sprite;
import jjx.game.map.MapBase;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Texture;
import app.game2d.Viewport;

/**
 * Sprite subclass that owns the role's StatsHolder and keeps a reference to the GameScene whose
 * bars, effect pools and map layer it updates; the state values handled in onUpdate run from 0 to
 * 63 and decide animation, movement and hit behaviour.
 */
public final class BattleRole extends Sprite
{
  /**
   * Level of each worn equipment part 0 to 5, parallel to partImageNames and partIconNames; -1
   * means none is set. setSkillLevel writes it.
   */
  public static int[] partLevels  = { -1, -1, -1, -1, -1, -1 };

  /**
   * Default texture names per equipment part, indexed like partLevels. setSkillLevel compares them
   * with the sprite's imageKeys to find which texture slot belongs to a part, and at level 0 it
   * reloads this name from the asset root.
   */
  public static final String[] partImageNames = { "jian001.png", "zhujtaoz1hujian001.png", "zhujtaoz1yifu001.png",
      "zhujtaoz1hujian211.png", "zhujtaoz1kuzi001.png", "zhujtaoz1hutui001.png" };

  /**
   * Icon file per part, read from the asset folder named by the part level for levels 1 to 10, and
   * from folder "0/" when parts 2 and 4 are set back to level -1.
   */
  public static final String[] partIconNames = { "wq.png", "hj.png", "yf.png", "st.png", "kz.png", "ht.png" };

  /**
   * Two button names per skill slot, in the order of GameScene.castSkill's slots.
   */
  public static final String[][] skillButtonNames = { { "button_shunchongjn", "button_xuantijin" },
      { "button_wucijn", "button_zhongcijin" }, { "button_bazhanjin", "button_tunajin" },
      { "button_tianzhuijin", "button_zhuijijin" }, { "button_jianqijin", "button_hanbjin" },
      { "button_jianhuijin", "button_xunzhanjin" } };

  /**
   * Set by takeHit; while it is true, onUpdate lowers hurtTint by 0.04 per update until it reaches
   * 0, then hands over to recovering.
   */
  public boolean hurtFading;

  /**
   * Alpha used during the invincible window. It starts at 0.01 in activateSkill and onUpdate adds
   * 0.01 per update, so it reaches 1 after 99 updates.
   */
  private float fadeInAlpha;

  /**
   * Queued combo step. Each combo state 21 to 25 consumes it when its animation ends, moving 21 to
   * 22, 22 to 23, 23 to 24, 24 to 25 and 25 back to 21; without it the state falls back through
   * resetState.
   */
  public boolean nextAttack;

  /**
   * Counts updates while the attack is held during states 21 to 25. It goes 0, 1 … 7, and on the
   * seventh update it is back at 0 with nextAttack set.
   */
  public int comboCount;

  /**
   * While true, takeHit returns at once and onUpdate drives fadeInAlpha; activateSkill sets it and
   * onUpdate clears it after 8000 ms.
   */
  private boolean invincible;

  /**
   * Time from System.currentTimeMillis() at which activateSkill began the invincible window.
   */
  private long invincibleSince;

  /** 角色属性 */
  public StatsHolder attribute  = new StatsHolder();

  /**
   * Scene that owns the HP, energy and experience bars, the effect and digit pools, the skill
   * buttons and mapLayer with its enemy list.
   */
  public GameScene stage;

  /**
   * Colour factor passed to setColor during the hurt fade; 1 is the normal colour and the fade
   * runs it down to 0 and back.
   */
  public float hurtTint = 1.0f;

  /**
   * Second half of the hurt fade: hurtTint rises by 0.04 per update until it reaches 1.
   */
  public boolean recovering;

  /**
   * Builds the sprite for the given key and map, then computes every stat at once.
   */
  public BattleRole(String key, GameScene gameScene, MapBase scene)
  {
    super(key, scene);
    // Must be assigned before initAttributes, which writes into stage.expBar, hpBar and rageBar.
    this.stage = gameScene;
    initAttributes();
  }

  /**
   * Recomputes all stats from the stored level, equipment slots and InventoryManager tables. It
   * runs from the constructor and again from gainExp after a level-up. The order of the init calls
   * below matters, because later lines read values set by earlier ones.
   */
  private void initAttributes()
  {
    GameStorage.getInstance();
    // The stored level is loaded before InventoryManager.turnCount is read on the next line.
    GameStorage.loadRoleLevel();
    attribute.setLevel(InventoryManager.turnCount);
    // Threshold for the next level, from getLevel(): ceil((level+1)/10)^3 * (level+1) * 100. With level 0 it
    // is 100 and with level 9 it is 1000. With level 10 it jumps to 2^3 * 11 * 100 = 8800, because the
    // cube factor steps up every ten levels. The 10f keeps the division in float so ceil sees the
    // fraction.
    int nextLevelExp = (int) ((Math.pow(Math.ceil((attribute.getLevel() + 1) / 10f), 3) * (attribute.getLevel() + 1)) * 100);
    attribute.setNextLevelExp(nextLevelExp);
    // Clip width is getExp() * width / getNextLevelExp() in integer math. getNextLevelExp() was just set
    // from the threshold, which is at least 100 whenever getLevel() is zero or more.
    stage.expBar.setSourceRegion(0 , attribute.getExp() * (stage.expBar.getSize().width) / attribute.getNextLevelExp(), stage.expBar
        .getSize().height);

    // 角色血量
    initHealth(true);

    // 角色能量
    initEnergy(true);
    
    // 角色金币量
    int totalGold =0;
    // Row 4 is the row of weaponBaseStats and statMultipliers read by every stat method here;
    // column 6 is the gold base.
    int const_w_p = InventoryManager.weaponBaseStats[4][6];
    
    // Example: a base of 10 at getLevel() 3 gives 10 * 7 = 70.
    totalGold += const_w_p *(attribute.getLevel()*2+1);
    // setGold receives only this level-based figure, so each recomputation, including the one
    // after a level-up, sets gold from scratch.
    attribute.setGold(totalGold);
    
    // 角色攻击力
    initAttack();

    // 角色防御力
    initDefense();

    // 角色暴击率
    initCrit();

    // Uses getAttack(), so initAttack must run before this line. Example: getAttack() 50 with
    // setBonusTotals[4] at 0 gives 50 * 200 / 100 = 100.
    int totalRank = (int) (attribute.getAttack() * (InventoryManager.setBonusTotals[4] + 200.0f) / 100.0f);
    attribute.setCritDamage(totalRank);
    
    // 角色敏捷值
    initAgility();
    
    // Reads getCritDamage(), so it must follow the line above. Example: getCritDamage() 100 at getLevel() 0 gives
    // 100 - (-1) * 204 = 304, so the scale becomes 10 + 304 / 125 = 12.432 plus setBonusTotals[2].
    float stageScale = attribute.getCritDamage()- (attribute.getLevel() -1)* 200 *1.02f;
    attribute.setCritRate((10+stageScale / 125) + (InventoryManager.setBonusTotals[2]));
    
    // 重置设置
    attribute.resetReloadTimer();
    attribute.resetCooldown();
    
    // Read as a float, so 6 / attTime on the line after next is a float division: a zero value
    // yields infinity instead of throwing.
    float attTime = InventoryManager.weaponBaseStats[4][9];
    float totalAttCount = 0+InventoryManager.setBonusTotals[7]+attTime;
    // Move speed is the set bonus plus attTime, and the factor is 6 / attTime. Example: attTime 3
    // with bonus 0 gives speed 3 and factor 2, so speedX becomes 6.
    attribute.setMoveSpeed(totalAttCount);
    attribute.setMoveSpeedFactor(6/attTime);

    // Walk speed read by state 11: (setBonusTotals[7] + attTime) * 6 / attTime, 6 with no bonus.
    setSpeedX(attribute.getMoveSpeed()*attribute.getMoveSpeedFactor());
 
  }
  
  /**
   * 判断是否命中敌人
   */
  private void applySkillHits() {
      // Attack rectangles for the current frame, in the same screen coordinates as
      // Enemy.getBounds().
      ArrayList<Rect> hitRects = getHitRects();
      // Set on any hit so that the hit sound plays once per call, however many enemies or
      // rectangles connect.
      boolean isHit = false;
      // quarterDamage and tier keep their last values across enemies and rectangles. States 21 to
      // 25 leave tier at 0, which only matters for the group 31 damage path.
      boolean quarterDamage = false;
      int tier = 0;
      // Each enemy in the map layer is checked against each rectangle until the first rectangle
      // that connects.
      for (int k = 0; k < stage.mapLayer.enemies.size(); k++) {
          Enemy enemy = (Enemy)stage.mapLayer.enemies.get(k);
          // 跳过处于 61、31、21 状态或 untargetable 的敌人
          if (enemy.getStateGroup() != 61 && enemy.getStateGroup() != 31 && enemy.getStateGroup() != 21
                  && !enemy.untargetable) {
          for (int i = 0; i < hitRects.size(); i++) {
              Rect hitRect = hitRects.get(i);
              // Default depth reach of 20 for states not listed below; the switch widens it per
              // state, and 40 is added afterwards, so an unlisted state allows a base-line gap
              // under 60.
              int reach = 20;      
              switch (state) {
                  case 21:
                      reach = 30;
                      break;
                  case 22:
                      reach = 35;
                      break;
                  case 23:
                      reach = 45;
                      break;
                  case 24:
                      reach = 50;
                      break;
                  case 25:
                      reach = 55;
                      break;
                  case 31:
                      quarterDamage = false;
                      tier = 1;
                      reach = 35;
                      break;
                  case 32:
                      quarterDamage = true;
                      tier = 1;
                      reach = 35;
                      break;
                  case 33:
                      quarterDamage = false;
                      tier = 2;
                      reach = 45;
                      break;
                  case 34:
                      quarterDamage = true;
                      tier = 2;
                      reach = 55;
                      break;
                  case 35:
                      quarterDamage = false;
                      tier = 3;
                      reach = 45;
                      break;
                  case 36:
                      quarterDamage = true;
                      tier = 3;
                      reach = 45;
                      break;
                  case 37:
                      quarterDamage = true;
                      tier = 3;
                      reach = 60;
                      break;
                  case 39:
                      quarterDamage = true;
                      tier = 3;
                      reach = 65;
                      break;
                  case 42:
                      quarterDamage = false;
                      tier = 4;
                      reach = 55;
                      break;
                  case 43:
                      quarterDamage = false;
                      tier = 0;
                      reach = 65;
                      break;
                  case 44:
                      quarterDamage = false;
                      tier = 5;
                      reach = 50;
                      break;
                  case 45:
                      quarterDamage = true;
                      tier = 5;
                      reach = 100;
                      break;
              }
              // Depth check: the distance between the two base lines, so that sprites at different
              // depths on the walk band do not hit each other even when their rectangles overlap
              // on screen.
              float baseYGap = Math.abs(getBaseY() - enemy.getBaseY());
              // Example: state 23 gives 45 + 40 = 85, so an enemy whose base line is 84 px away
              // can still be hit.
              reach += 40;
              // Both tests must pass: depth gap under the reach and screen overlap of this
              // rectangle with the enemy bounds.
              if (baseYGap < (reach) && Rect.intersects(hitRect, enemy.getBounds())) {
                  isHit = true;
                  switch (state) {
                      case 21:
                          // An enemy already off the ground (yOffset not 0) gets an upward launch
                          // of -15 and state 52; a grounded one gets no vertical push and state
                          // 51.
                          enemy.launch(0, enemy.yOffset != 0 ? -15 : 0);
                          enemy.setState(enemy.yOffset != 0 ? 52 : 51);
                          // The pool may have no free effect, in which case acquireFree returns
                          // null and the hit still counts without a spark.
                          SkillEffect jn01 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (jn01 != null) {
                              jn01.setX(enemy.getX());
                              jn01.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              jn01.setFlip(getFlip());
                              int angle = MathUtil.randomInt(0, 60);
                              // The random angle is mirrored as 360 - angle for the other facing,
                              // so the spark tilts the same way relative to the swing.
                              jn01.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 22:
                          enemy.launch(0, enemy.yOffset != 0 ? -10 : 0);
                          enemy.setState(enemy.yOffset != 0 ? 52 : 51);
                          float eX = enemy.getX();
                          // Pushes the enemy 30 px in the facing direction: flip 0 adds 30, flip 1
                          // subtracts 30.
                          eX += getFlip() == 0 ? 30 : -30;
                          enemy.setX(eX);
                          SkillEffect jn02 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (jn02 != null) {
                              jn02.setX(enemy.getX());
                              jn02.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              jn02.setFlip(getFlip());
                              int angle = MathUtil.randomInt(0, 60);
                              jn02.setRotation(getFlip() == 0 ? angle : 360 - angle);
                          }
                          break;
                      case 23:
                          // Horizontal launch follows facing: 3 for flip 0 and -3 for flip 1, with
                          // -8 vertical.
                          enemy.launch(getFlip() == 0 ? 3 : -3, -8f);
                          enemy.setState(52);
                          SkillEffect jn03 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (jn03 != null) {
                              jn03.setX(enemy.getX());
                              jn03.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              int angle = MathUtil.randomInt(200, 360);
                              jn03.setRotation(angle);
                          }
                          break;
                      case 24:
                          enemy.launch(getFlip() == 0 ? 4 : -4, -6f);
                          enemy.setState(52);
                          SkillEffect jn04 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (jn04 != null) {
                              jn04.setX(enemy.getX());
                              jn04.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              jn04.setFlip(getFlip());
                              int angle = MathUtil.randomInt(45, 90);
                              jn04.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 25:
                          enemy.launch(getFlip() == 0 ? 4 : -4,
                                  frame == 15 ? -10 : -5);
                          float enemyX = enemy.getX();
                          enemyX += getFlip() == 0 ? 30 : -30;
                          enemy.setX(enemyX);
                          enemy.setState(52);
                          SkillEffect jn05 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (jn05 != null) {
                              jn05.setX(enemy.getX());
                              jn05.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              jn05.setFlip(getFlip());
                              int angle = MathUtil.randomInt(0, 90);
                              jn05.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 31:
                          // Frame 13 is the strong frame of this skill: horizontal 8 instead of 4
                          // and vertical -55 instead of -5.
                          enemy.launch(getFlip() == 0 ? (frame == 13 ? 8 : 4) : (frame == 13 ? -8 : -4),
                                  frame == 13 ? -55 : -5);
                          enemy.setState(52);
    
                          SkillEffect shns1002_1 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1002_1 != null) {
                              shns1002_1.setX(enemy.getX());
                              shns1002_1.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1002_1.setFlip(getFlip());
                              int angle = MathUtil.randomInt(0, 45);
                              shns1002_1.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 32:
                          // Frame 3 doubles the horizontal push from 4 to 8; the vertical value is
                          // always -5.
                          enemy.launch(getFlip() == 0 ? (frame == 3 ? 8 : 4) : (frame == 3 ? -8 : -4), -5f);
                          enemy.setState(52);
    
                          SkillEffect shns1002_2 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1002_2 != null) {
                              shns1002_2.setX(enemy.getX());
                              shns1002_2.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1002_2.setFlip(getFlip());
                              int angle = MathUtil.randomInt(0, 10);
                              shns1002_2.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 33:
                          // Here the vertical value is -8 on frame 7 and +8 on every other frame.
                          enemy.launch(getFlip() == 0 ? (frame == 7 ? 5 : 2) : (frame == 7 ? -5 : -2),
                                  frame == 7 ? -8 : 8);
                          enemy.setState(52);
    
                          SkillEffect shns1003_1 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1003_1 != null) {
                              shns1003_1.setX(enemy.getX());
                              shns1003_1.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1003_1.setFlip(getFlip());
                              int angle = MathUtil.randomInt(45, 90);
                              shns1003_1.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 34:
                          enemy.launch(getFlip() == 0 ? (frame == 17 ? 2 : 0) : (frame == 17 ? -2 : 0),
                                  frame == 17 ? -6 : -1);
                          enemy.setState(52);
    
                          SkillEffect shns1003_2 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1003_2 != null) {
                              shns1003_2.setX(enemy.getX());
                              shns1003_2.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1003_2.setFlip(getFlip());
                              int angle = MathUtil.randomInt(45, 90);
                              shns1003_2.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 35:
                          // Horizontal 3 is fixed and does not follow facing, unlike the other
                          // cases.
                          enemy.launch(3, -8f);
                          enemy.setState(52);
    
                          SkillEffect shns1004_1 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1004_1 != null) {
                              shns1004_1.setX(enemy.getX());
                              shns1004_1.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1004_1.setFlip(getFlip());
                              int angle = MathUtil.randomInt(60, 90);
                              shns1004_1.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 36:
                          enemy.launch(getFlip() == 0 ? 4 : -4, -7f);
                          enemy.setState(52);
    
                          SkillEffect shns1004_2 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1004_2 != null) {
                              shns1004_2.setX(enemy.getX());
                              shns1004_2.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1004_2.setFlip(getFlip());
                              int angle = MathUtil.randomInt(30, 60);
                              shns1004_2.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 37:
                          // Frame 14 gives +15 vertically and other frames -5.
                          enemy.launch(0, frame == 14 ? 15 : -5);
                          enemy.setState(52);
    
                          SkillEffect shns1004_3 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1004_3 != null) {
                              shns1004_3.setX(enemy.getX());
                              shns1004_3.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1004_3.setFlip(getFlip());
                              int angle = MathUtil.randomInt(80, 100);
                              shns1004_3.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 39:
                          enemy.launch(getFlip() == 0 ? 2 : -2, -8f);
                          enemy.setState(52);
    
                          SkillEffect shns1004_5 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1004_5 != null) {
                              shns1004_5.setX(enemy.getX());
                              shns1004_5.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1004_5.setFlip(getFlip());
                              int angle = MathUtil.randomInt(80, 100);
                              shns1004_5.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 42:
                          enemy.launch(getFlip() == 0 ? 8 : -8, -8f);
                          enemy.setState(52);
    
                          SkillEffect shns1005_1 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1005_1 != null) {
                              shns1005_1.setX(enemy.getX());
                              shns1005_1.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1005_1.setFlip(getFlip());
                              int angle = MathUtil.randomInt(0, 10);
                              shns1005_1.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 43:
                          // State 43 moves the enemy but takes no spark effect from the pool.
                          enemy.launch(getFlip() == 0 ? 12 : -12, -2f);
                          enemy.setState(52);
    
                          break;
                      case 44:
                          enemy.launch(getFlip() == 0 ? 5 : -5, -8f);
                          enemy.setState(52);
    
                          SkillEffect shns1009_1 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1009_1 != null) {
                              shns1009_1.setX(enemy.getX());
                              shns1009_1.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1009_1.setFlip(getFlip());
                              int angle = MathUtil.randomInt(30, 60);
                              shns1009_1.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                      case 45:
                          // A vertical value of 100 with no horizontal push.
                          enemy.launch(0, 100);
                          enemy.setState(52);
    
                          SkillEffect shns1009_2 = stage.mapLayer.acquireFree(stage.daJiEffects);
                          if (shns1009_2 != null) {
                              shns1009_2.setX(enemy.getX());
                              shns1009_2.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10);
                              shns1009_2.setFlip(getFlip());
                              int angle = MathUtil.randomInt(80, 100);
                              shns1009_2.setRotation(getFlip() == 1 ? angle : 360 - angle);
                          }
                          break;
                  }
                  // Group 21 uses calcAttackDamage. Group 31 uses calcSkillDamage with the tier
                  // picked above, and states marked quarterDamage deal a quarter of it, e.g. 160
                  // becomes 40. Other groups move the enemy but deal no damage here.
                  if (getStateGroup() == 21) {
                      // The enemy takes the plain attack formula once per rectangle hit in this
                      // call.
                      enemy.attack(calcAttackDamage(enemy));
                  }
                  if (getStateGroup() == 31) {                 
                      if(quarterDamage){
                          enemy.attack((int)(calcSkillDamage(enemy,tier) * 0.25f));
                      }else{
                          enemy.attack(calcSkillDamage(enemy,tier));
                      }
                  }
                  // Leaves the rectangle loop after the first rectangle that connects, so one call
                  // damages an enemy at most once; because this runs on every update of an attack
                  // state, an overlap lasting several updates hits again.
                  break;
              }
          }
       }
      }
      // 命中时播放击中音效
      if (isHit) {
          // Played once after all enemies are checked, only if at least one hit landed.
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.hitSound, 0);
      }

  }
  
  /**
  *  计算技能伤害
  */
  private int calcSkillDamage(Enemy enemy, int tier){
      // Debug print of the tier used to pick the skillStats row.
      System.out.println("skill_type=="+tier);
      // Each tier row of skillStats holds five values per unlock step, indexed by
      // skillLevels[tier]*5. The first is the base and the next is the growth per point of
      // getSkillAttack(). Example: base 100, growth 2 and getSkillAttack() 50 give 200, and an enemy ratio of
      // 0.2 then leaves 160.
      int baseDamage = (int)InventoryManager.skillStats[tier][InventoryManager.skillLevels[tier]*5];
      // Read as float and multiplied by getSkillAttack(), which initAgility sets from equipment
      // row 3 and the level.
      float tierDamage = InventoryManager.skillStats[tier][InventoryManager.skillLevels[tier]*5+1];
      return (int) ((baseDamage +tierDamage*attribute.getSkillAttack())* (1-enemy.health.getSkillDefenseRate()));
  }
  /**
   * 计算玩家像敌人攻击伤害
   */
  public final int calcAttackDamage(Enemy enemy){
      // Debug prints of both sides of the formula below.
      System.out.println("attribute.attack()--"+attribute.getAttack());
      System.out.println(" enemy.attribute.defense()--"+enemy.health.getDefense());
      // Example: getAttack() 100 against an enemy getDefense() of 40 gives 60 * 0.85 + 15 = 66. When
      // getDefense() meets or exceeds getAttack(), the 15% share still remains, e.g. 15 for getAttack()
      // 100.
      int damage = Math.round(((Math.max(attribute.getAttack()- (enemy.health.getDefense()),0)) * (0.85F)+attribute.getAttack()*(0.15F)));
      System.out.println("role _attack=="+damage);
      return damage;
  }
  /**
   * 设置指定部位的贴图等级，并重新加载对应贴图
   */
  public final void setSkillLevel(int level, int type){
      // Caps the level at 10, the highest level folder read below.
      if (level >= 10) {
          level = 10;
      }
      // Level -1 clears the part: the texture slot is released and replaced with the "0/" icon for
      // parts 2 and 4, or left null for the others.
      if (level == -1) {
          try {
              for (int i = 0; i < imageKeys.length; i++) {
                  // Only the first imageKeys entry matching the type's image name is replaced. If
                  // none matches, nothing changes, including partLevels.
                  if (imageKeys[i].equals(BattleRole.partImageNames[type])) {                    
                      // Releases the old GL texture before the slot is overwritten.
                      if (images[i] != null) {
                          images[i].release(GameEngine.getInstance().getGL());
                      }
                      
                      // Marks the part as having no level.
                      partLevels[type] = -1;
                      
                      if(type == 2 || type ==4){
                          Bitmap bmp=null;
                          // try-with-resources closes the asset stream whether or not decoding
                          // succeeds.
                          try (InputStream in = GameEngine.getInstance().getActivity().getAssets().open("0/" + BattleRole.partIconNames[type])) {
                              bmp = BitmapFactory.decodeStream(in);
                          }
                          images[i] = new Texture(bmp);
                      }else{
                          // Parts other than 2 and 4 have no texture after being cleared.
                          images[i] = null;
                      }
                      break;
                  }
              }
          } catch (Exception e) {
              // An exception from opening or decoding is printed, and setSkillLevel then returns
              // without rethrowing.
              e.printStackTrace();
          }
      }
      else {
          // Every level other than -1, negatives included, takes this branch and is used as the
          // folder name when not 0.
          try {
              for (int i = 0; i < imageKeys.length; i++) {
                  if (imageKeys[i].equals(BattleRole.partImageNames[type])) {
                      Bitmap bmp;
                      
                      // Stored before the asset is opened, so partLevels keeps the new level even
                      // if the load below throws.
                      partLevels[type] = level;
                      System.out.println("tzData["+type+"]="+partLevels[type]);
                      
                      // Releases the previous texture, if any, before loading the new one.
                      if (images[i] != null) {
                          images[i].release(GameEngine.getInstance().getGL());
                      }
                      // Level 0 loads the partImageNames entry from the asset root. Levels 1 to
                      // 10 load partIconNames from the folder named by the level, e.g.
                      // "3/wq.png" for type 0 at level 3.
                      try (InputStream in = (level != 0) ? GameEngine.getInstance().getActivity().getAssets().open(level + "/" + BattleRole.partIconNames[type]) : GameEngine.getInstance().getActivity().getAssets().open(BattleRole.partImageNames[type])) {
                          bmp = BitmapFactory.decodeStream(in);
                      }
                      // The fresh texture goes into the same slot index that matched
                      // partImageNames[type].
                      images[i] = new Texture(bmp);
                      break;
                  }
              }
          }
          catch (Exception e) {
              // An exception from opening or decoding is printed, and setSkillLevel then returns
              // without rethrowing.
              e.printStackTrace();
          }
      }
  }


  /**
   * 受到攻击  类型
   * 
   * @param enemy
   * @param attackingState
   */
  public final void takeHit(Enemy enemy, int attackingState)
  {
      // During the window started by activateSkill no damage, tint or state change is applied.
      if (invincible) { return; }
      // Starts the darken-then-recover fade that onUpdate runs from hurtTint 1.
      hurtFading = true;
      hurtTint = 1f;
      // A role in a skill-group state keeps its state and position; any other state switches to
      // the enemy's attacking state and is pushed 20 px away.
      if (stage.mapLayer.role.getStateGroup() != 31) {
          stage.mapLayer.role.setState(attackingState);
          float roleX = stage.mapLayer.role.getX();
          // Example: role at x 100 and enemy at x 150 moves the role to 80; with the role to the
          // right of the enemy it moves 20 to the right.
          roleX += (stage.mapLayer.role.getX() < enemy.getX()) ? -20 : 20;
          stage.mapLayer.role.setX(roleX);
      }
         
          
      // 播放受击音效
      SoundManager.getInstance();
      // The hurt sound plays even when the HP loss is the fixed 10.
      SoundManager.playSound(SoundManager.injureSound, 0);
    
    // 计算攻击伤害
    int damage = enemy.calcDamageTo(stage.mapLayer.role);

    // 掉血
    if(stage.stage>0){
        // Stages above 0 subtract the computed damage, and other stages take a fixed 10. The
        // digits shown and damageTaken below still use the computed damage.
        attribute.setHp(attribute.getHp() - damage);
    }else{// 否则固定扣10血
        attribute.setHp(attribute.getHp() - 10);
    }

    // The digit pool may be exhausted, in which case no number is shown.
    FloatingNumber damageDigits = stage.findIdleSlot(stage.normalDamageDigits);
    if (damageDigits != null) {
        damageDigits.setValue(damage);
        // Places the number 20 px above the top of the role's bounds.
        damageDigits.placeAt(getX(),getY()-getBoundsHeight()-20);
        damageDigits.setVisible(true);
    }
    
    // 掉血累计
    InventoryManager.damageTaken += damage;
    System.out.println("Const.injureNum=="+InventoryManager.damageTaken);
    
    // 设置血条Clip
      stage.hpBar.setSourceRegion(0, (attribute.getHp() * (stage.hpBar.getSize().width)) / attribute.getMaxHp(), stage.hpBar
        .getSize().height);

    // 显示击中特效
    SkillEffect hitEffect = stage.mapLayer.acquireFree(stage.lightEffects);
    if (hitEffect != null)
    {
      hitEffect.setX(getX());
      hitEffect.setY(getY() - getBoundsHeight() / 2);
    }

    // The float cast comes before the division so the ratio keeps its fraction, e.g. 50 / 200
    // gives 0.25 instead of 0.
    InventoryManager.bloodRate = (float)attribute.getHp()/attribute.getMaxHp();
 
    // 游戏结束
    if(stage.stage >0){
      // On stages above 0 the role dies only when HP falls to 0 or below.
      if (attribute.getHp() <= 0)
      {
        this.setState(61);
      }
    }else if(stage.stage == -4){
      // Stage -4 ends the fight at half HP: with maxHp 200, HP 100 or less sets HP to 0 and enters
      // state 61. Stages 0 and other negative stages never reach state 61 here.
      if(attribute.getHp() <= attribute.getMaxHp()/2){
        attribute.setHp(0);
        this.setState(61);
      }
    }
    
  }

  /**
   * 设置角色血量
   * @param hpIsFull
   */
  public final void initHealth(boolean hpIsFull)
  {
    // 创建武器基础血量
    int const_w_h = InventoryManager.weaponBaseStats[4][2];//基础血量
    // HP growth per level; initAgility reads the same column 0.
    float lv_w_o = InventoryManager.statMultipliers[4][0];//升级武器血量
    // 角色基础血量+武器基础血量（基础+升级）
    int totalHp =0;
    // Each slot row holds a gate in column 0 and the level, grade index and star count in columns
    // 4, 1 and 5, which calcEquipmentStat combines.
    int[][] currentSlots = InventoryManager.getEquippedItems();
    // Column 0 of a slot row gates it: only a value above 0 adds that equipment's stat. Row 2
    // feeds HP, row 0 attack, row 1 defense, row 3 getSkillAttack() and row 5 energy.
    if(currentSlots[2][0]>0){
    totalHp+= InventoryManager.calcEquipmentStat(
        currentSlots[2][4],  // 等级
        currentSlots[2][1],  // 品阶索引
        currentSlots[2][5] // 星数
        );
    }
    
    // Example: base 100, growth 0.1, level 5 gives 100 * 1.5 = 150, plus setBonusTotals[0] and
    // equipment.
    totalHp += (InventoryManager.setBonusTotals[0]) + (int) (const_w_h * (1 + lv_w_o * attribute.getLevel()));
    
    // Saved before the maximum is overwritten so the proportional branch can rescale from the old
    // maximum.
    attribute.lastMaxHp = attribute.getMaxHp();
    attribute.setMaxHp(totalHp);
    // initAttributes always passes true, so a level-up refills HP.
    if (hpIsFull)
    {
      attribute.setHp(attribute.getMaxHp());
    }
    else
    {
      // Example: 50 of an old 100 with a new max of 150 gives 75. Integer division, so a lastMaxHp
      // of 0 would throw ArithmeticException.
      int hp = (attribute.getHp() * attribute.getMaxHp()) / attribute.lastMaxHp;
      attribute.setHp(hp);
    }
    // The bar clip is redrawn for either branch.
    stage.hpBar.setSourceRegion(0, (attribute.getHp() * (stage.hpBar.getSize().width)) / attribute.getMaxHp(), stage.hpBar
        .getSize().height);
  }

  /**
   * 设置角色能量
   * @param energyIsFull
   */
  public final void initEnergy(boolean energyIsFull)
  {
    // Column 3 of row 4 is the energy base, grown by 2% per level on the next lines.
    int const_w_e = InventoryManager.weaponBaseStats[4][3];//初始武器能量  
    int totalEnergy =0;
    int[][] currentSlots = InventoryManager.getEquippedItems();
    // A value above 0 in column 0 gates the equipment bonus, as in the other init methods.
    if(currentSlots[5][0]>0){
    totalEnergy+= InventoryManager.calcEquipmentStat(
        currentSlots[5][4],  // 等级
        currentSlots[5][1],  // 品阶索引
        currentSlots[5][5] // 星数
        );
    }
    // Example: a base of 100 at getLevel() 5 gives 100 * 1.1 = 110, plus equipment.
    totalEnergy =(int) (const_w_e *(1+0.02f*attribute.getLevel()))+totalEnergy;
    // Same pattern as initHealth. Here getMaxRage() holds the energy total and getRage() the
    // current amount, and lastMaxRage keeps the old total for the proportional rescale.
    attribute.lastMaxRage = attribute.getMaxRage();
    attribute.setMaxRage(totalEnergy);
    if (energyIsFull)
    {
      attribute.setRage(attribute.getMaxRage());
    }
    else
    {
      // Example: 40 of an old 80 with a new max of 100 gives 50.
      int energy = (attribute.getRage() * attribute.getMaxRage()) / attribute.lastMaxRage;
      attribute.setRage(energy);
    }
    
    // The energy bar clip is refreshed with the same integer formula as the HP bar.
    stage.rageBar.setSourceRegion(0, (attribute.getRage() * (stage.rageBar.getSize().width)) / attribute.getMaxRage(), stage.rageBar.getSize().height);
  }

  /**
   * Mirrors the sprite by scaling x to -1 for flip 1 and +1 otherwise, then refreshes the pivot.
   */
  @Override
  public final void setFlip(int flip)
  {
    super.setFlip(flip);
    if (getFlip() == 1)
    {
      setScaleX(-1f);
    }
    else
    {
      setScaleX(+1f);
    }
    // The pivot is the role's position in screen coordinates, i.e. world position minus viewport
    // scroll, so that scaling mirrors around the feet.
    setPivotOffset(getX() - Viewport.getInstance().getScrollX(), getY() - Viewport.getInstance().getScrollY());
  }

  /**
   * Adds no drawing of its own beyond the Sprite implementation.
   */
  @Override
  public final void drawContent(GL10 gl)
  {
    super.drawContent(gl);
  }

  /**
   * Screen-space box centred on x and standing on y: feet at the bottom edge, getBoundsHeight()
   * tall. Example: x 300, scroll 100, width 40 gives left 180 and right 220.
   */
  @Override
  public final Rect getBounds()
  {
    return new Rect((int) (getX() - getBoundsWidth() / 2 - Viewport.getInstance().getScrollX()), (int) (getY() - getBoundsHeight() - Viewport
        .getInstance().getScrollY()), (int) (getX() + getBoundsWidth() / 2 - Viewport.getInstance().getScrollX()), (int) (getY() - Viewport
        .getInstance().getScrollY()));
  }

  /** 增加经验值 */
  public final void gainExp(int exp)
  {
    // Debug prints of the gain and the running total.
    System.out.println("exe=="+exp);
    
    System.out.println("attribute.exp() + exp=="+(attribute.getExp() + exp));
    // The test below is strict, so reaching the threshold exactly does not level up. Only one
    // level is gained per call: threshold 100 with exp 90 + 250 gives 340, which becomes level 1
    // with 240 left over, still above the new threshold of 200 until the next gain.
    attribute.setExp(attribute.getExp() + exp);
    System.out.println("attribute.maxExp()==="+attribute.getNextLevelExp());
    // 检查是否升级
    if (attribute.getExp() > attribute.getNextLevelExp())
    {
      // 播放人物升级音效
      SoundManager.getInstance();
      SoundManager.playSound(SoundManager.shengjiSound, 1);

      // The surplus carries over as the new experience.
      int totalExceed = attribute.getExp() - attribute.getNextLevelExp();// 总超出经验
      attribute.setExp(totalExceed);// 重置经验值
      attribute.setLevel(attribute.getLevel() + 1);
      // Mirrors the level into InventoryManager.turnCount, which initAttributes reads back at the
      // end of this branch.
      InventoryManager.turnCount = attribute.getLevel();
      InventoryManager.showToast("人物等级提升！！", 0);
      
      // Adds equipment only when hoveredSlot is 1 and the new level is a multiple of ten.
      if(InventoryManager.hoveredSlot ==1 && InventoryManager.turnCount%10==0){
        InventoryManager.addEquipment(InventoryManager.turnCount);
      }
      
      // 保存人物级别
      GameStorage.getInstance();
      GameStorage.saveRoleLevel();

      // The icon shows getLevel() + 1, one more than the stored value.
      stage.levelLabel.setValueAligned(attribute.getLevel() + 1, 1);

      if (attribute.getLevel() > 100)
        attribute.setLevel(100);

      // A fresh effect is created for each level-up and added to the effect layer, not taken from
      // a pool.
      SkillEffect shengji = new SkillEffect("shengjitexiao", stage, stage.mapLayer);
      shengji.setX(getX());
      shengji.setY(getY());
      stage.mapLayer.effectLayer.addChild(shengji);
      //开启技能
      for(int n=0;n < InventoryManager.skillUnlockLevels.length;n++){
        // A skill unlocks when the new level equals its entry. skillLevels[n] moves up one step
        // for calcSkillDamage, and its button moves from screen centre to its home position.
        if(InventoryManager.turnCount == InventoryManager.skillUnlockLevels[n]){
          // Raises the skill level by one step, which moves calcSkillDamage to the next five-value
          // group of skillStats.
          InventoryManager.skillLevels[n] += 1;//显示被激活对应那个技能
          // Stores the button's home position before it is moved, so that moveTo can bring it back
          // there.
          stage.skillButtons[n].setPrevX(stage.skillButtons[n].getX());
          stage.skillButtons[n].setPrevY(stage.skillButtons[n].getY());
          stage.skillButtons[n].setX(GameConfig.screenWidth / 2.0f);
          stage.skillButtons[n].setY(GameConfig.screenHeight / 2.0f);
          stage.skillButtons[n].setVisible(true);
          // Animates the button from screen centre back to its stored position.
          stage.skillButtons[n].moveTo(0, stage.skillButtons[n].getPrevX(), stage.skillButtons[n].getPrevY(), 0.5f, 0.5f);
          InventoryManager.showToast("技能开启！", 0);
        }
      }
      //保存解锁信息
      GameStorage.getInstance();
      // Saves the skill levels after the loop, so every skill unlocked by this level is included.
      GameStorage.saveSkillLevels();

      // initAttributes reads the level back from InventoryManager.turnCount, so turnCount must be
      // updated above before this call.
      initAttributes();
    }

    // 设置经验条Clip
    stage.expBar.setSourceRegion(0, (attribute.getExp() * (stage.expBar.getSize().width)) / attribute.getNextLevelExp(), stage.expBar
        .getSize().height);
  }// end gainExp()

  /**
   * Starts an 8000 ms invincible window and restarts the sprite's alpha from 0.01.
   */
  public final void activateSkill()
  {
    // Clears any hurt tint left from takeHit.
    setColor(1.0f, 1.0f);
    invincible = true;
    invincibleSince = System.currentTimeMillis();
    fadeInAlpha = 0.01f;
  }

  @Override
  public final void onUpdate()
  {
    // 特写技能
    if (invincible)
    {
      // Ends the window after 8000 ms; the lines after this if still run once in the same update.
      if ((System.currentTimeMillis() - invincibleSince) > 8000)
      {
        setAlpha(1f);
        invincible = false;
      }
      // Grows by 0.01 per update while the window lasts, reaching 1 after 99 updates.
      fadeInAlpha += 0.01f;
      setAlpha(fadeInAlpha);
    }

    // While the timer runs, only the walk animation loops and no state logic, hit test or clamp
    // runs.
    if (InventoryManager.isTimerRunning)
    {
      setFrameDelay(1, 2);
      advanceFrame(1, true);
    }

    else if (InventoryManager.isDialoguePlaying)
    {
      // On stage -1 the dialogue keeps idle looping in state 0 and plays the state 62 animation
      // once; states other than 0 and 62 do not advance.
      if (stage.stage == -1)
      {
        setFrameDelay(2, 2);
        switch (state)
        {
        case 0:
          advanceFrame(1, true);
          break;
        case 62:
          advanceFrame(9, false);
          break;
        }
      }
      else
      {
        // On other stages the idle animation loops whatever the state is.
        setFrameDelay(0, 2);
        advanceFrame(0, true);
      }
    }
    else
    {
      // While attackHeld is set, states 0, 1 and 11 start attack 21 on each update. During 21 to 25,
      // every seventh update queues the next combo step through nextAttack.
      if (attackHeld)
      {
        // Holding attack in state 0, 1 or 11 starts the first combo hit on the next update.
        switch (state)
        {
        case 0:
        case 1:
        case 11:
          setState(21);
          break;
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        {
          // Example: comboCount goes 1 … 7 over seven updates; at 7 it exceeds 6, resets to 0 and
          // queues the next combo step.
          comboCount++;
          if (comboCount > 6)
          {
            comboCount = 0;
            nextAttack = true;
          }
        }
          break;
        }
      }
      
      
      // The darkening half of the hurt fade: from 1 in steps of 0.04 it reaches 0 after 25
      // updates.
      if(hurtFading){
        hurtTint -= 0.04f; 
        if(hurtTint <=0.0f){
          hurtTint = 0.0f;
          hurtFading = false;
          recovering = true;
        }
        setColor(hurtTint, hurtTint);
      }
      
      // The brightening half, also 25 updates from 0 back to 1.
      if(recovering){
        hurtTint += 0.04f;        
        if(hurtTint >=1.0f){
          hurtTint = 1f;
          recovering = false;
        }
        setColor(hurtTint, hurtTint);
      }
      
      // 按状态来切换
      switch (state)
      {
      case 0:// 站立
        setFrameDelay(0, 2);
        advanceFrame(0, true);
        break;
      case 1:// 行走
        setFrameDelay(1, 2);
        advanceFrame(1, true);
      break;
      case 11:
        setFrameDelay(2, 2);
        advanceFrame(2, true);
        setPrevX(getX());
        setPrevY(getY());
        // Velocity toward the rocker's target from its start point, scaled by the speed that
        // initAttributes set.
        float[] velocity = MathUtil.computeVelocity(getSpeedX(), stage.rocker.targetX, stage.rocker.targetY, stage.rocker.startX, stage.rocker.startY);
        // A negative x velocity faces the role left (flip 1).
        setFlip(velocity[0] < 0 ? 1 : 0);
        // 判断是否走到底部
        if (getY() == InventoryManager.walkTopY || getY() == InventoryManager.walkBottomY)
        {
          // At exactly the top or bottom limit, horizontal speed is fixed at 6 in the facing
          // direction instead of the rocker's x velocity; vertical still follows the rocker.
          setSpeed(getFlip() == 1 ? -6f : 6f );
          setOffsetY(velocity[1]);
          setX(getX() + getSpeed());
          setY(getY() + getOffsetY());
        }else{
          setSpeed(velocity[0]);
          setOffsetY(velocity[1]);
          setX(getX() + getSpeed());
          setY(getY() + getOffsetY());          
        }
        break;
      case 21:// 攻击动作_01
        // stateTime counts updates in this state, so the sound plays only on the first update.
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.attack0Sound, 0);
        }
        setFrameDelay(3, 1);
        // advanceFrame returning true is treated as the end of the non-looping animation; the
        // queued combo step decides between moving on and resetting.
        if (advanceFrame(3, false))
        {
          if (nextAttack)
          {
            setState(22);
            nextAttack = false;
          }
          else
          {
            resetState();
          }
        }
        // Hits are tested on every update of the attack, not just on a key frame.
        applySkillHits();
        break;
      case 22:// 攻击动作_02
        setFrameDelay(4, 1);
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.attack1Sound, 0);
        }
        if (advanceFrame(4, false))
        {
          if (nextAttack)
          {
            setState(23);
            nextAttack = false;
          }
          else
          {
            resetState();
          }
        }
        applySkillHits();
        break;
        
      case 23:// 攻击动作_03
        setFrameDelay(5, 1);
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.attack2Sound, 0);
        }
        if (advanceFrame(5, false))
        {
          if (nextAttack)
          {
            setState(24);
            nextAttack = false;
          }
          else
          {
            resetState();
          }
        }
        // Frames 2 and 3 step the role 5 px in the facing direction.
        if(frame == 2 || frame == 3){
          float roleX = getX();
          roleX += getFlip() == 1 ? -5 : 5;
          setX(roleX);
        }
        applySkillHits();
        break;
      case 24:// 攻击动作_04
        setFrameDelay(6, 1);
        stateTime++;
        if (stateTime ==1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.attack3Sound, 0);
        }
        if (advanceFrame(6, false))
        {
          if (nextAttack)
          {
            nextAttack = false;
            setState(25);
          }
          else
          {
            resetState();
          }
        }
        // Frames 2 and 3 step 15 px forward.
        if(frame == 2 || frame == 3){
          float roleX = getX();
          roleX += getFlip() == 1 ? -15 : 15;
          setX(roleX);
        }
        applySkillHits();
        break;
        
      case 25:// 攻击动作_05
        setFrameDelay(7, 1);
        stateTime++;
        // This hit's sound waits until the tenth update.
        if (stateTime == 10)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.attack4Sound, 0);
        }
        if (advanceFrame(7, false))
        {
          if (nextAttack)
          {
            setState(21);
            nextAttack = false;
          }
          else
          {
            resetState();
          }
        }
        // Steps 10 px forward on every update before frame 13.
        if(frame < 13 ){
          float roleX = getX();
          roleX += getFlip() == 1 ? -10 : 10;
          setX(roleX);
        }
        applySkillHits();
        break;
      
      // Skill state: plays once, then resetState; frame 13 lunges 30 px, matching the strong knock
      // in applySkillHits.
      case 31:
        setFrameDelay(12, 2);
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.wuciSound, 0);
        }
        if (advanceFrame(12, false))
        {
          resetState();
        }
        if (frame == 13){
          float roleX = getX();
          roleX += getFlip() == 1 ? -30 : 30;
          setX(roleX);
        }
        applySkillHits();
        break;
      case 32:
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.zhongciSound, 0);          
        }
        setFrameDelay(13, 2);
        if (advanceFrame(13, false))
        {
          resetState();                  
        }
        // Frames 3 to 5 lunge 23 px per update.
        if (frame == 3 || frame == 4 || frame == 5){
          float roleX = getX();
          roleX += getFlip() == 1 ? -23 : 23;
          setX(roleX);
        }
        applySkillHits();
        break;
      case 33:
        setFrameDelay(20, 1);
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.bazhanSound, 0);          
        }
        if (advanceFrame(20, false))
        {
          resetState();
        }
        // Frames 9 to 11 step 10 px forward.
        if (frame == 9 || frame == 10 || frame == 11){
          float roleX = getX();
              roleX += getFlip() == 1 ? -10 : 10;
              setX(roleX);
        }
        applySkillHits();
        break;
      case 34:
        // The only skill here with a frame delay of 3.
        setFrameDelay(21, 3);
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.lianzhanSound, 0);          
        }
        if (advanceFrame(21, false))
        {
          resetState();
        }
        applySkillHits();
        break;
      case 35:
        setFrameDelay(22, 2);
        // stateTime only counts updates where advanceFrame returns true: the projectile spawns on
        // the first such update and the state resets on the tenth.
        if (advanceFrame(22, false))
        {
          stateTime++;
          if (stateTime == 1)
          {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.tianzhuiSound, 0);
            // The projectile is added both to the sprite layer for drawing and to the sprites
            // list, and moves at 15 px per update in the facing direction.
            SkillEffect jianwuc = new SkillEffect("effects _jianwuc", stage, stage.mapLayer);
            jianwuc.setX(getX());
            jianwuc.setY(getY());
            jianwuc.setFlip(getFlip());
            jianwuc.setOffsetY(10);
            jianwuc.setSpeed(getFlip() == 1 ? -15 : 15);
            stage.mapLayer.spriteLayer.addChild(jianwuc);
            stage.mapLayer.sprites.add(jianwuc);
          }
          if (stateTime == 10)
          {
            resetState();
          }
        }
        
        applySkillHits();
        break;
      case 36:
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.zuiciSound, 0);          
        }
        setFrameDelay(23, 2);
        if (advanceFrame(23, false))
        {
          // States 36, 37, 38 and 39 form one chained skill; only 39 returns through resetState.
          setState(37);
        }
        
        
        if (frame == 4 || frame == 5 || frame == 6){       
          // Frames 4 to 6 lift the role 10 px and step 15 px forward per update.
          yOffset -= 10;
          float roleX = getX();
          roleX += getFlip() == 1 ? -15 : 15;
          setX(roleX);
        }
        applySkillHits();
        break;
      case 37:
        setFrameDelay(24, 2);
        if (advanceFrame(24, false))
        {
          setState(38);
        }
        applySkillHits();
        break;
      case 38:
      {
        setFrameDelay(25, 2);
        advanceFrame(25, false);
        
        // State 38 lasts one update: it clears the height gained in state 36 and moves on to 39.
        yOffset =0;
        setState(39);
        
      }
        break;
      case 39:
        // Uses whatever frame delay was last set, as no setFrameDelay call appears here.
        if (advanceFrame(26, false))
        {
          resetState();
        }
        applySkillHits();
        break;
      case 40:
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.tiaozhanSound, 0);          
        }
        setFrameDelay(27, 2);
        if (advanceFrame(27, false))
        {
          // The end of state 40 leads into state 42 rather than resetting.
          setState(42);
        }
        applySkillHits();
        break;
      case 41:
        setFrameDelay(29, 2);
        if (advanceFrame(29, false))
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.dbingSound, 0);
          // Two effects are spawned 100 px apart in y, both added to the sprite layer and the
          // sprites list; this state runs no hit test itself.
          SkillEffect jh = new SkillEffect("effects _huics", stage, stage.mapLayer);
          jh.setX(getX());
          jh.setY(getY());
          jh.yOffset = -getBoundsHeight() / 2 + 30;
          jh.setFlip(getFlip());
          stage.mapLayer.spriteLayer.addChild(jh);
          stage.mapLayer.sprites.add(jh);
          
          SkillEffect jh2 = new SkillEffect("effects _huics", stage, stage.mapLayer);
          jh2.setX(getX());
          jh2.setY(getY() + 100);
          jh2.yOffset = -getBoundsHeight() / 2 + 30;
          jh2.setFlip(getFlip());
          stage.mapLayer.spriteLayer.addChild(jh2);
          stage.mapLayer.sprites.add(jh2);
          
          resetState();
        }
        break;
        
      case 42:
        setFrameDelay(29, 2);
        if (advanceFrame(29, false))
        {
          resetState();
        }
        applySkillHits();
        break;
        
      case 43:
      {
        setFrameDelay(30, 1);
        advanceFrame(30, true);
        // Loops its animation and ends when tickStateTime(50) returns true, dashing 10 px per
        // update meanwhile.
        if (tickStateTime(50))
        {
          resetState();
        }
        float roleX = getX();
        roleX += getFlip() == 1 ? -10 : 10;
        setX(roleX);
        applySkillHits();
      }
        break;
        
      case 44:
        stateTime++;
        if (stateTime == 1)
        {
          SoundManager.getInstance();
          SoundManager.playSound(SoundManager.jianhuiSound, 0);          
        }
        setFrameDelay(31, 2);
        if (advanceFrame(31, false))
        {
          resetState();         
        }
        if (frame >=4 && frame <=10){          
          float roleX = getX();
          roleX += getFlip() == 1 ? -3 : 3;
          setX(roleX);
        }
        applySkillHits();
        break;
      case 45:
                
        setFrameDelay(32, 4);
        // Raises yOffset by 10 every update until tickStateTime(10) ends the state.
        yOffset += 10;
        advanceFrame(32, true);
        if(tickStateTime(10)){
          // Goes straight to state 0 instead of resetState, so the colour is not reset and stage
          // is not checked.
          setState(0);
          yOffset = 0;
        }
        applySkillHits();
        break;
      case 50:
        // && short-circuits, so tickStateTime is called only on updates where the animation
        // reports its end.
        if (advanceFrame(29, false)&& tickStateTime(50))
        {
          resetState();
        } 
        break;
      case 51:
        setFrameDelay(8, 2);
        if (advanceFrame(8, false))
        {
          resetState();
        }
        break;
      case 52:
        // Hurt slide: until the animation ends the role drifts half its speed away from its
        // facing, e.g. speedX 6 moves 3 px per update.
        setFrameDelay(9, 3);

        if (advanceFrame(9, false))
        {
          // The hurt sequence runs 52, then 53, then resetState.
          setState(53);
        }
        else 
        {
          float roleX = getX();
          roleX += getFlip() == 1 ? getSpeedX()/2 : -getSpeedX()/2;
          setX(roleX);
        }
        
        break;
      case 53:
        setFrameDelay(10, 2);
        if (advanceFrame(10, false))
        {
          resetState();
        }
        break;
      case 62:
        if (advanceFrame(9, false))
        {
          // State 61 moves to 62, and the end of 62 either switches to scene 6 on stage -4 or
          // holds in 63. Stages 0 and up also open a dialog whose listener depends on whether
          // countRevivePills() is above 0.
          if(stage.stage ==-4){
            // On stage -4 the end of state 62 starts story scene 6 and the state stays 62.
            stage.storyDialog.begin(6);
          }else{        
            // State 63 holds the last death frame while the dialog below decides what happens
            // next.
            setState(63);
            if(stage.stage >=0){
              GameStorage.getInstance();
              GameStorage.loadGold();
              // The dialog depends on the revive pill count: with pills it uses SceneExitListener,
              // without them PurchaseSuccessListener.
              int sealCount = InventoryManager.countRevivePills();
              if (sealCount > 0)
              {
                  TipDialog.getInstance().show("tishimap", "你的九转还魂丹还有" + InventoryManager.countRevivePills() + "颗,是否使用一颗原地复活？", 3, new SceneExitListener(this));
              }
              else
              {
                  TipDialog.getInstance().show("tishimap", "你的九转还魂丹已经使用完毕，付费2元购买2颗还魂丹!", 3, new PurchaseSuccessListener(this));
              }           
            }
          }
        }
        break;
        
      case 63:
        advanceFrame(9, false);
        break;
      // Falling animation; at its end the state becomes 62 and the hurt tint is cleared.
      case 61:// 掉落
        if (advanceFrame(9, false))
        {
          setState(62);
          setColor(1.0f, 1.0f);
        }
        break;
      }// end switch
      // Clamping runs after every state's movement, so base Y stays between walkTopY and
      // walkBottomY. The pivot is then refreshed in screen coordinates.
      if (getBaseY() < InventoryManager.walkTopY)
      {
        // The check uses the base line but sets y, so the clamp works on y directly.
        setY(InventoryManager.walkTopY);
      }
      if (getBaseY() > InventoryManager.walkBottomY)
      {
        setY(InventoryManager.walkBottomY);
      }
      // Horizontal limits come after the vertical ones, and the pivot is refreshed last so that it
      // matches the final position.
      clampX();
      setPivotOffset(getX() - Viewport.getInstance().getScrollX(), getY() - Viewport.getInstance().getScrollY());
    }
   
  }// end onUpdate()

  /**
   * 获取角色身体矩形
   */
  public final Rect getBodyRect()
  {
    // Body box in screen coordinates: full sprite width and 60 px tall, centred on the feet line
    // at y.
    return new Rect((int) (getX() - getBoundsWidth() / 2 - Viewport.getInstance().getScrollX()),
        (int) (getY() - Viewport.getInstance().getScrollY() - 30),
        (int) (getX() + getBoundsWidth() / 2 - Viewport.getInstance().getScrollX()),
        (int) (getY() - Viewport.getInstance().getScrollY() + 30));
  }

  /**
   * Attack is equipment row 0 plus setBonusTotals[1] plus the level-scaled base from column 0.
   */
  public final void initAttack()
  {
    // 创建武器基础伤害
    int const_a_base= InventoryManager.weaponBaseStats[4][0];
    float lv_a_add = InventoryManager.statMultipliers[4][1];

    // 人物基础攻击
    int totalAttack = 0;
    int[][] currentSlots = InventoryManager.getEquippedItems();
    if (currentSlots[0][0] > 0)
    {
      totalAttack += InventoryManager.calcEquipmentStat(currentSlots[0][4],   // 等级
          currentSlots[0][1], // 品阶索引
          currentSlots[0][5]  // 星数
      );
    }

    // Example: base 20, growth 0.1, level 10 gives 20 * 2 = 40, plus bonus and equipment.
    totalAttack +=  InventoryManager.setBonusTotals[1] + (int) (const_a_base * (lv_a_add * attribute.getLevel() + 1));

   
    attribute.setAttack(totalAttack);// 玩家武器攻击
  }

  /**
   * Defense is equipment row 1 plus setBonusTotals[3] plus the level-scaled base from column 1,
   * with growth from statMultipliers column 2.
   */
  public final void initDefense()
  {
    // 创建武器基础防御
    int const_w_d_base = InventoryManager.weaponBaseStats[4][1];
    float lv_w_d_add = InventoryManager.statMultipliers[4][2];
    
    //  人物基础防御
    int totalDefense = 0;
    int[][] currentSlots = InventoryManager.getEquippedItems();
    if (currentSlots[1][0] > 0)
    {
      totalDefense += InventoryManager.calcEquipmentStat(currentSlots[1][4], // 等级
          currentSlots[1][1], // 品阶索引
          currentSlots[1][5]  // 星数
      );
    }
    // 武器基础防御+人物 防御
    totalDefense += InventoryManager.setBonusTotals[3] + (int) (const_w_d_base * (lv_w_d_add * attribute.getLevel() + 1));
    // Stored on the role; calcAttackDamage reads the enemy's defense through enemy.health, not
    // this value.
    attribute.setDefense(totalDefense);
  }

  /**
   * Sets the skill defense rate: the share of skill damage removed when this StatsHolder is on the
   * receiving side, as calcSkillDamage does with the enemy's rate.
   */
  public final void initCrit()
  {
    
    // 创建武器基础暴击
    int const_w_c_base = (attribute.getLevel() + 1) * 100;
    // Only this multiplier affects the result, since the level cancels out.
    float lv_w_c_add = InventoryManager.statMultipliers[4][3];
    
    // The level cancels out. With b = (level+1)*100 the ratio is 100a / (100a + 50) = 2a / (2a + 1)
    // for multiplier a, e.g. 0.5 for a = 0.5 and about 0.667 for a = 1. It stays below 1 for any
    // non-negative a.
    float ratio = const_w_c_base * lv_w_c_add
          / (const_w_c_base * lv_w_c_add + (attribute.getLevel() + 1) * 50);
    // Example: a multiplier of 0.25 gives 25 / 75 = 0.333 of skill damage removed.
    attribute.setSkillDefenseRate(ratio);
   
  }
  
  /**
   * Fills the value that calcSkillDamage scales by the skill growth factor, from equipment row 3,
   * setBonusTotals[5] and column 4 of the base table.
   */
  public final void initAgility()
  {
    // 创建武器基础敏捷
    int const_w_t_base = InventoryManager.weaponBaseStats[4][4];
    // Growth comes from column 0, the same column initHealth uses for HP.
    float lv_w_t_add = InventoryManager.statMultipliers[4][0];
    // 装备加成
    int totalTier = 0;
    int[][] currentSlots = InventoryManager.getEquippedItems();
    if (currentSlots[3][0] > 0)
    {
      totalTier+= InventoryManager.calcEquipmentStat(currentSlots[3][4], // 等级
          currentSlots[3][1], // 品阶索引
          currentSlots[3][5]  // 星数
      );
    }
   
    // Example: base 30, growth 0.2, level 5 gives 30 * 2 = 60, plus bonus and equipment.
    totalTier += InventoryManager.setBonusTotals[5] + (int) (const_w_t_base * (lv_w_t_add * attribute.getLevel() + 1));
    attribute.setSkillAttack(totalTier);// 玩家敏捷攻击
  }

  /**
   * Ends an action: stage 0 returns to standing state 0 and other stages to walking state 1, and
   * any tint is cleared.
   */
  public final void resetState()
  {

    if (stage.stage == 0)
    {
      setState(0);
    }
    else
    {
      setState(1);
    }
    // Colour is reset here so that an action ending mid-fade leaves the sprite at normal colour.
    setColor(1f, 1f);
  }

  /** A removed role is released and not reused: the next map builds a new one. */
  public boolean removed;

  /**
   * Only stores the flag.
   */
  public final void setRemoved(boolean removed)
  {
    this.removed = removed;
  }

  /**
   * Sets the flag that onUpdate polls each update to start or extend the combo.
   */
  public final void holdAttack()
  {
    attackHeld = true;
  }

  /**
   * Clearing the flag stops new combos and comboCount growth, but a nextAttack already queued is
   * still used.
   */
  public final void releaseAttack()
  {
    attackHeld = false;
  }

  /**
   * Read only in onUpdate's normal branch, so it has no effect while the timer or a dialogue is
   * running.
   */
  private boolean attackHeld;

}
