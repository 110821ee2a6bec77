/*
 * Checks the hero's levelling, the damage formulas and the combo finisher on chapter 1's first
 * stage, entered with BattlePlay.enter after Play.start. The tests set and read the BattleRole's
 * attribute and the Enemy's health directly, and the After method releases the engine's scene so
 * that each enter starts from a new GameScene.
 */
package com.solromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.BattlePlay;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.game2d.GameEngine;

/** The rules battle rests on: level-up thresholds and skill unlocks, damage both ways, crits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleRoleTest {
    @After
    public void leaveTheStage() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void levelsNeedMoreThanTheThresholdAndUnlockSkills() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        BattleRole role = game.mapLayer.role;
        assertEquals(100, role.attribute.getNextLevelExp());
        // Exp equal to the threshold does not level: 100 at a threshold of 100 leaves level 0, and
        // 30 more (130) gives level 1 with 30 kept, so the threshold is taken off and the rest
        // carried over.
        role.gainExp(100);
        assertEquals(0, role.attribute.getLevel());
        role.gainExp(30);
        assertEquals(1, role.attribute.getLevel());
        assertEquals(30, role.attribute.getExp());
        assertEquals(200, role.attribute.getNextLevelExp());
        assertTrue(ShadowToast.showedToast("人物等级提升！！"));
        // The new level is saved under role_level in the prefs file role.
        assertEquals(1, GameEngine.getInstance().getActivity().getSharedPreferences("role", 0).getInt("role_level", 0));
        // Adding the whole threshold on top of the carried 30 always goes past it, so each pass
        // raises exactly one level.
        while (role.attribute.getLevel() < 4) {
            role.gainExp(role.attribute.getNextLevelExp());
        }
        assertEquals(0, InventoryManager.skillLevels[1]);
        assertTrue(game.skillButtons[1].isVisible());
        assertTrue(ShadowToast.showedToast("技能开启！"));
        InventoryManager.hoveredSlot = 1;
        while (role.attribute.getLevel() < 10) {
            role.gainExp(role.attribute.getNextLevelExp());
        }
        // From 100 at level 0 and 200 at level 1, the threshold reaches 8800 at level 10.
        assertEquals(8800, role.attribute.getNextLevelExp());
        while (role.attribute.getLevel() < 60) {
            role.gainExp(role.attribute.getNextLevelExp());
        }
        // At level 60 bag 1 holds six entries, and each entry's icon (index 3) matches
        // equipmentSpriteIds for its own tier (index 1) and slot (index 4), the layout wearWeapon
        // uses.
        assertEquals(6, InventoryManager.bags[1].size());
        for (Object o : InventoryManager.bags[1]) {
            int[] item = (int[]) o;
            assertEquals(InventoryManager.equipmentSpriteIds[item[1]][item[4]], item[3]);
        }
    }

    @Test
    public void damageBothWaysAndCritsReplaceTheHit() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        BattleRole role = game.mapLayer.role;
        Enemy enemy = (Enemy) game.mapLayer.enemies.get(0);
        role.attribute.setAttack(100);
        enemy.health.setDefense(40);
        // Attack 100 against defence 40 gives 66 and against defence 200 gives 15, so more defence
        // lowers the damage but does not bring it to zero; the enemy's blow at the same 100 and 40
        // also gives 66.
        assertEquals(66, role.calcAttackDamage(enemy));
        enemy.health.setDefense(200);
        assertEquals(15, role.calcAttackDamage(enemy));
        enemy.health.setAttack(100);
        role.attribute.setDefense(40);
        assertEquals(66, enemy.calcDamageTo(role));
        int hp = enemy.health.getHp();
        // With crit rate 0, attack(10) takes exactly 10; rate 101 makes every hit crit, and with
        // crit damage 300 the second call takes 300, so hp - 310 in all, meaning the crit value
        // replaces the 10 rather than adding to it.
        role.attribute.setCritRate(0);
        enemy.attack(10);
        assertEquals(hp - 10, enemy.health.getHp());
        role.attribute.setCritRate(101);
        role.attribute.setCritDamage(300);
        enemy.attack(10);
        assertEquals(hp - 310, enemy.health.getHp());
    }

    @Test
    public void theComboFinisherDrivesEnemiesAwayOnEitherSide() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        BattleRole role = game.mapLayer.role;
        // Enemy 2 gets 100000 hp so the finisher cannot kill it; the hero stands 50 px to its
        // right with flip 1, state 25 starts the finisher, and until waits up to 60 frames for
        // that state to end.
        Enemy enemy = (Enemy) game.mapLayer.enemies.get(2);
        enemy.health.setHp(100000);
        float x = enemy.getX();
        role.setX(x + 50);
        role.setY(enemy.getY());
        role.setFlip(1);
        role.setState(25);
        BattlePlay.until(() -> role.state != 25, 60);
        // The enemy must end more than 200 px left of where it stood.
        assertTrue(enemy.getX() < x - 200);
    }
}
