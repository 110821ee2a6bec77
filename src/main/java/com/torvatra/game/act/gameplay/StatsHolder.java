package com.torvatra.game.act.gameplay;

public final class StatsHolder {
    public int unitIndex;
    public int unitCount;

    private int hp;
    private int maxHp;
    private int mp;
    private int maxMp;
    private int attack;
    private int defense;
    private int speed;
    private int crit;
    private int dodge;
    private int gold;
    private float cooldown;
    private float reloadTimer;
    private float scale;
    private int rank;
    private float ratio;
    private int tier;
    private float offsetX;
    private float offsetY;

    public final int getHp() {
        return hp;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setHp(int hp) {
        this.hp = hp;
    }

    public final int getMaxHp() {
        return maxHp;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public final int getMaxMp() {
        return maxMp;
    }

    public final void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public final void setMaxMp(int maxMp) {
        this.maxMp = maxMp;
    }

    public final int getAttack() {
        return attack;
    }

    public final void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public final void setAttack(int attack) {
        this.attack = attack;
    }

    public final int getDefense() {
        return defense;
    }

    public final void setDefense(int defense) {
        this.defense = defense;
    }

    public final int getSpeed() {
        return speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final int getCrit() {
        return crit;
    }

    public final void setCrit(int crit) {
        this.crit = crit;
    }

    public final int getDodge() {
        return dodge;
    }

    public final void setDodge(int dodge) {
        this.dodge = dodge;
    }

    public final int getMp() {
        return mp;
    }

    public final void setMp(int mp) {
        this.mp = mp;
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

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void resetReloadTimer() {
        reloadTimer = 10.0f;
    }

    public final void setTier(int tier) {
        this.tier = tier;
    }

    public final float getReloadTimer() {
        return reloadTimer;
    }

    public final float getScale() {
        return scale;
    }

    public final int getRank() {
        return rank;
    }

    public final float getRatio() {
        return ratio;
    }

    public final int getTier() {
        return tier;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }
}
