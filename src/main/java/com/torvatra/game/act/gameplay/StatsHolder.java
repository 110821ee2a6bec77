/*
 * Holds one character's combat and progression stats as plain fields behind getters and setters.
 * No setter checks or clamps its value, so this class does not keep hp within maxHp, rage within
 * maxRage or exp below nextLevelExp.
 */
package com.torvatra.game.act.gameplay;

public final class StatsHolder {
    /**
     * No method of this class reads or writes these two public fields.
     */
    public int lastMaxHp;
    public int lastMaxRage;

    private int hp;
    private int maxHp;
    private int level;
    private int rage;
    private int maxRage;
    private int exp;
    private int nextLevelExp;
    private int defense;
    private int attack;
    private int gold;
    /**
     * cooldown and reloadTimer have no plain setters: the reset methods set them to 10.0, and
     * nothing in this class counts them down.
     */
    private float cooldown;
    private float reloadTimer;
    /**
     * critRate is a float and critDamage an int; nothing here limits either to a range.
     */
    private float critRate;
    private int critDamage;
    private float skillDefenseRate;
    private int skillAttack;
    private float moveSpeed;
    private float moveSpeedFactor;

    public final int getHp() {
        return hp;
    }

    public final void setCritRate(float critRate) {
        this.critRate = critRate;
    }

    /**
     * The value is stored as given: setHp(150) with maxHp 100 leaves getHp() at 150.
     */
    public final void setHp(int hp) {
        this.hp = hp;
    }

    public final int getMaxHp() {
        return maxHp;
    }

    public final void setSkillDefenseRate(float skillDefenseRate) {
        this.skillDefenseRate = skillDefenseRate;
    }

    public final void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public final int getRage() {
        return rage;
    }

    public final void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public final void setRage(int rage) {
        this.rage = rage;
    }

    public final int getMaxRage() {
        return maxRage;
    }

    public final void setMoveSpeedFactor(float moveSpeedFactor) {
        this.moveSpeedFactor = moveSpeedFactor;
    }

    /**
     * Changing maxRage leaves rage untouched, so a lower cap keeps a higher current rage.
     */
    public final void setMaxRage(int maxRage) {
        this.maxRage = maxRage;
    }

    public final int getExp() {
        return exp;
    }

    public final void setExp(int exp) {
        this.exp = exp;
    }

    public final int getNextLevelExp() {
        return nextLevelExp;
    }

    public final void setNextLevelExp(int nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public final int getDefense() {
        return defense;
    }

    public final void setDefense(int defense) {
        this.defense = defense;
    }

    public final int getAttack() {
        return attack;
    }

    public final void setAttack(int attack) {
        this.attack = attack;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void resetCooldown() {
        cooldown = 10.0f;
    }

    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final float getCooldown() {
        return cooldown;
    }

    public final void setCritDamage(int critDamage) {
        this.critDamage = critDamage;
    }

    public final void resetReloadTimer() {
        reloadTimer = 10.0f;
    }

    public final void setSkillAttack(int skillAttack) {
        this.skillAttack = skillAttack;
    }

    public final float getReloadTimer() {
        return reloadTimer;
    }

    public final float getCritRate() {
        return critRate;
    }

    public final int getCritDamage() {
        return critDamage;
    }

    public final float getSkillDefenseRate() {
        return skillDefenseRate;
    }

    public final int getSkillAttack() {
        return skillAttack;
    }

    public final float getMoveSpeed() {
        return moveSpeed;
    }

    public final float getMoveSpeedFactor() {
        return moveSpeedFactor;
    }
}
