/*
 * Animates and moves the battle map's skill and projectile effects, choosing each one's behaviour
 * from where its sprite name sits in effectNames. onUpdate runs once per frame and switches on
 * that kind, then on state or counter inside a kind. Most projectiles move a fixed step, test
 * overlap with the role, report a hit to their owner Enemy and take themselves off both their
 * parent and the map layer's sprites list. Kinds 1, 16 and 22 strike enemies through checkHits
 * instead. Kinds that end by hiding and disabling themselves stay attached, unlike those that
 * remove themselves.
 */
package com.solromex;

import android.content.SharedPreferences;
import android.graphics.Rect;

import com.galvilin.MapLayer;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.FloatingNumber;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SoundManager;
import jjx.game.commn.MathUtil;
import jjx.game.commn.Sprite;
import jjx.game.map.MapBase;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Viewport;

import java.util.ArrayList;

public final class SkillEffect extends Sprite {
    /**
     * Scene that supplies the map layer, the role, the enemy list, the daJiEffects pool and the
     * coin digits read during updates.
     */
    private GameScene battle;
    /**
     * yOffset as it was before the latest kind-1 update; only that branch writes it here.
     */
    public float previousYOffset;
    /**
     * Index of the constructor's name in effectNames. It is set once and never changed here, so an
     * instance's behaviour is fixed when it is created.
     */
    private int kind;
    /**
     * Read by kind 14 only. A value of 10 makes the effect fly to targetX2/targetY2 and detach;
     * any other value homes on the role and counts toward maxItemCount.
     */
    public int variant;
    /**
     * Order matters: each name's index is the kind number that onUpdate, setFlip and checkHits
     * switch on. Inserting or reordering entries changes the behaviour of every instance, and
     * names must match the constructor argument exactly.
     */
    public String[] effectNames = new String[]{
            "effect_daji", "effects _jianwuc", "effect_jineng", "effects _gongjian02", "effects _fengr",
            "mofa01", "mofa03", "mofa02", "effect_jinbibao", "effect_baoji", "effect_xue", "effect_baoxiang", "beijiguangx01",
            "shengjitexiao", "hun", "baojisz", "effects _huics", "effects _bingd", "effects _bingqiu", "effects _bingbao",
            "effects _bingzhu", "diaoltb01", "effects _xuyinc", "effects _yunzhen", "effects _feijian", "effects _shikong",
            "effects _gongjian", "effects_siw"
    };
    /**
     * Enemy credited when an effect hits the role. Every test that calls reportHit or takeHit also
     * requires it to be non-null, so without an owner those effects are never credited and keep
     * moving until another rule removes them.
     */
    public Enemy owner;
    /**
     * Destination for kind 5 and for kind 14 with variant 10. For kind 21, targetY2 is the height
     * around which it fades in and out.
     */
    public float targetX2, targetY2;


    /**
     * The sprite loads its frames under name, and the same name is looked up in effectNames to fix
     * kind.
     */
    public SkillEffect(String name, GameScene battle, MapBase mapBase) {
        super(name, mapBase);
        this.battle = battle;
        this.kind = MathUtil.indexOfString(this.effectNames, name);
    }

    /**
     * Mirrors the image through the sign of scaleX. Kinds 1, 16, 17 and 22 get scaleX -1 when flip
     * is 1, and every other kind gets it when flip is 0. The pivot is then set to the sprite's
     * position minus the viewport scroll, which is its place on screen.
     */
    @Override
    public final void setFlip(int flip) {
        super.setFlip(flip);
        if ((this.kind == 1 || this.kind == 16 || this.kind == 17 || this.kind == 22)) {
            if (this.getFlip() == 1) {
                this.setScaleX(-1.0F);
            } else {
                this.setScaleX(1.0F);
            }
        } else {
            if (this.getFlip() == 0) {
                this.setScaleX(-1.0F);
            } else {
                this.setScaleX(1.0F);
            }
        }

        this.setPivotOffset(this.getX() - Viewport.getInstance().getScrollX(), this.getY() - Viewport.getInstance().getScrollY());
    }

    /**
     * Screen-space box: its width is centred on x and its bottom edge is y, all shifted by the
     * viewport scroll. For x 500, scroll x 200, width 100, height 80, y 300 and scroll y 0, it
     * gives left 250, top 220, right 350 and bottom 300.
     */
    @Override
    public final Rect getBounds() {
        return new Rect((int) (this.getX() - this.getBoundsWidth() / 2 - Viewport.getInstance().getScrollX()), (int) (this.getY() - this.getBoundsHeight() - Viewport.getInstance().getScrollY()), (int) (this.getX() + this.getBoundsWidth() / 2 - Viewport.getInstance().getScrollX()), (int) (this.getY() - Viewport.getInstance().getScrollY()));
    }

    /**
     * Called once per frame. The branch for the current kind runs first, then the pivot update at
     * the end runs for every kind, including on the update a branch detaches the sprite.
     */
    @Override
    public final void onUpdate() {
        switch (this.kind) {
            case 0:
            case 9:
            case 10:
            case 12:
                // Frame delay 1 with no looping: the sprite is hidden and disabled on the update
                // where its single playback ends.
                this.setFrameDelay(0, 1);
                if (this.advanceFrame(0, false)) {
                    this.setVisible(false);
                    this.setEnabled(false);
                }
                break;
            case 1:
                this.advanceFrame(0, true);
                // offsetY drops by 0.7 every frame and is added into yOffset, so the rise speeds
                // up. Starting from 0 it goes -0.7, -1.4, -2.1, which puts yOffset at -4.2 after
                // three frames. previousYOffset keeps the value from before this frame.
                this.setOffsetY(this.getOffsetY() - 0.7F);
                this.previousYOffset = this.yOffset;
                this.yOffset += this.getOffsetY();
                // (flip == 1 ? 4 : -4) / 10.0F is plus or minus 0.4, so from speed 0 the x steps
                // are 0.4, 0.8 and 1.2, moving 2.4 in three updates. Flip 1 moves this kind toward
                // larger x, while the projectile kinds below move toward smaller x with flip 1.
                this.setSpeed(this.getSpeed() + (this.getFlip() == 1 ? 4 : -4) / 10.0F);
                this.setPrevX(this.getX());
                this.setX(this.getX() + this.getSpeed());
                // stateTime counts this branch's lifetime. Starting from 0, the 71st update makes
                // it exceed 70, resets it and detaches the sprite.
                ++this.stateTime;
                if (this.stateTime > 70) {
                    this.stateTime = 0;
                    this.getParent().removeChild(this, true);
                    this.battle.mapLayer.sprites.remove(this);
                }

                // checkHits runs only on updates where tickStateTime(20) returns true, which
                // limits how often enemies are tested.
                if (this.tickStateTime(20)) {
                    this.checkHits();
                }
                break;
            // Moves 5 px per update, toward smaller x for flip 1, and leaves once x is below -100
            // or more than 100 past the scene's map width.
            case 2:
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                this.setX(this.getX() + (this.getFlip() == 1 ? -5 : 5));
                if (this.getFlip() == 1) {
                    if (this.getX() < -100.0F) {
                        this.battle.mapLayer.sprites.remove(this);
                        this.getParent().removeChild(this, false);
                    }
                } else if (this.getX() > GameEngine.getInstance().getScene().getMapSize().width + 100.0F) {
                    this.battle.mapLayer.sprites.remove(this);
                    this.getParent().removeChild(this, false);
                }

                // tickStateTime(8) comes first in the && chain, so it is called on every update
                // whatever the other tests give. A hit needs base lines within 30 px, overlapping
                // boxes and a non-null owner; the sprite is then taken out of the sprites list and
                // the owner reports 51.
                if (this.tickStateTime(8) && MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 30.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                    this.battle.mapLayer.sprites.remove(this);
                    this.owner.reportHit(51);
                }
                break;
            // Projectile moving 20 px per update. Both the hit test and the off-screen removal are
            // skipped while the role's state is 52, so a role already in that state is not hit
            // again by this kind.
            case 3:
                this.advanceFrame(0, true);
                this.setX(this.getX() + (this.getFlip() == 1 ? -20 : 20));
                if (this.battle.mapLayer.role.state != 52) {
                    if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 20.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                        this.getParent().removeChild(this, false);
                        this.battle.mapLayer.sprites.remove(this);
                        this.owner.reportHit(51);
                    }

                    // The value handed to isOffScreen is the frame width plus 200, for example 320
                    // for a 120-wide frame, so a wider frame gets a larger allowance.
                    if (this.isOffScreen(this.getFrameWidth() + 200.0F)) {
                        this.getParent().removeChild(this, false);
                        this.battle.mapLayer.sprites.remove(this);
                    }
                }
                break;
            // Slower projectile at 6 px per update with a wider base-line tolerance of 50. The
            // role's state is not checked, unlike kinds 3 and 26.
            case 4:
                this.advanceFrame(0, true);
                this.setX(this.getX() + (this.getFlip() == 1 ? -6 : 6));
                if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 50.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                    this.getParent().removeChild(this, false);
                    this.battle.mapLayer.sprites.remove(this);
                    this.owner.reportHit(51);
                }

                if (this.isOffScreen(this.getFrameWidth() + 200.0F)) {
                    this.getParent().removeChild(this, false);
                    this.battle.mapLayer.sprites.remove(this);
                }
                break;
            // Two phases. State 0 homes on targetX2/targetY2 with a step of 10 and, once within 20
            // px on both axes, snaps onto the target and moves to state 1. State 1 plays animation
            // 1 once and then detaches.
            case 5:
                switch (this.state) {
                    case 0:
                        this.advanceFrame(0, true);
                        float[] moveStep = MathUtil.computeVelocity(10.0F, this.targetX2, this.targetY2, this.getX(), this.getY());
                        this.setX(this.getX() + moveStep[0]);
                        this.setY(this.getBaseY() + moveStep[1]);
                        if (MathUtil.absoluteDifference(this.getX(), this.targetX2) < 20.0F && MathUtil.absoluteDifference(this.getY(), this.targetY2) < 20.0F) {
                            this.setX(this.targetX2);
                            this.setY(this.targetY2);
                            this.setState(1);
                        }

                        // Coming within 20 px of the role on both base line and x also ends the
                        // flight early, without snapping to the target.
                        if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 20.0F && MathUtil.absoluteDifference(this.getX(), this.battle.mapLayer.role.getX()) <= 20.0F) {
                            this.setState(1);
                        }
                        break;
                    case 1:
                        this.yOffset = 0.0F;
                        this.setFrameDelay(1, 2);
                        if (this.advanceFrame(1, false)) {
                            this.getParent().removeChild(this, false);
                            this.battle.mapLayer.sprites.remove(this);
                            // This hit test runs only once, on the update where the one-shot
                            // animation ends, and after the sprite has been detached. A role that
                            // has moved away during the animation is not hit.
                            if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 20.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                                this.owner.reportHit(51);
                            }
                        }
                    default:
                        break;
                }
                break;
            // Same as kind 4, but at 20 px per update with a 20-px base-line tolerance.
            case 6:
                this.advanceFrame(0, true);
                this.setX(this.getX() + (this.getFlip() == 1 ? -20 : 20));
                if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 20.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                    this.getParent().removeChild(this, false);
                    this.battle.mapLayer.sprites.remove(this);
                    this.owner.reportHit(51);
                }

                if (this.isOffScreen(this.getFrameWidth() + 200.0F)) {
                    this.getParent().removeChild(this, false);
                    this.battle.mapLayer.sprites.remove(this);
                }
                break;
            // A hit here does not call reportHit. It switches to state 1 and calls the role's
            // takeHit with the owner and 52, and the sprite stays for one playback of animation 1
            // before it detaches. The off-screen check runs in state 0 only.
            case 7:
                switch (this.state) {
                    case 0:
                        this.advanceFrame(0, true);
                        this.setX(this.getX() + (this.getFlip() == 1 ? -20 : 20));
                        if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 20.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                            this.setState(1);
                            this.battle.mapLayer.role.takeHit(this.owner, 52);
                        }

                        if (this.isOffScreen(this.getFrameWidth() + 200.0F)) {
                            this.getParent().removeChild(this, false);
                            this.battle.mapLayer.sprites.remove(this);
                        }
                        break;
                    case 1:
                        this.setFrameDelay(1, 2);
                        if (this.advanceFrame(1, false)) {
                            this.getParent().removeChild(this, false);
                            this.battle.mapLayer.sprites.remove(this);
                        }
                    default:
                        break;
                }
                break;
            // State 0 loops animation 0 and waits until the role's state group is 11, its body
            // rect overlaps this box and the base lines differ by under 20 px. It then plays the
            // coin sound and switches to state 1, which plays animation 1 once before the sprite
            // is hidden and disabled. No owner is needed.
            case 8:
                FloatingNumber healthBar;
                switch (this.state) {
                    case 0:
                        this.setFrameDelay(0, 1);
                        this.advanceFrame(0, true);
                        if (this.battle.mapLayer.role.getStateGroup() == 11 && Math.abs(this.getBaseY() - this.battle.mapLayer.role.getBaseY()) < 20.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBodyRect())) {
                            this.setState(1);
                            SoundManager.getInstance();
                            SoundManager.playSound(SoundManager.coinSound, 0);
                        }
                        break;
                    case 1:
                        this.setFrameDelay(1, 2);
                        if (this.advanceFrame(1, false)) {
                            this.setVisible(false);
                            this.setEnabled(false);
                            // When coinDigits has no idle slot, the floating 50 is not shown, but
                            // the two counters below still grow.
                            healthBar = this.battle.findIdleSlot(this.battle.coinDigits);
                            if (healthBar != null) {
                                healthBar.setValue(50);
                                healthBar.placeAt(this.getX(), this.getY() - this.getBoundsHeight());
                                healthBar.setVisible(true);
                            }

                            // Both counters grow by the same 50 on each pickup.
                            InventoryManager.chosenSlot += 50;
                            InventoryManager.coinCount += 50;
                        }
                    default:
                        break;
                }
                break;
            // Copies the role's x and y on every update, so it stays on the role through one
            // playback at frame delay 8 and then detaches.
            case 13:
                this.setFrameDelay(0, 8);
                if (this.advanceFrame(0, false)) {
                    this.getParent().removeChild(this, false);
                }

                this.setX(this.battle.mapLayer.role.getX());
                this.setY(this.battle.mapLayer.role.getY());
                break;
            // Three phases. State -1 drifts by speed and offsetY until tickStateTime(counter)
            // returns true. State 0 accelerates and homes. State 1 plays animation 1 once and then
            // ends the effect.
            case 14:
                float[] chaseStep;
                switch (this.state) {
                    case -1:
                        this.advanceFrame(0, true);
                        this.setX(this.getX() + this.getSpeed());
                        this.setY(this.getY() + this.getOffsetY());
                        if (this.tickStateTime(this.counter)) {
                            this.setState(0);
                        }
                        break;
                    case 0:
                        this.advanceFrame(0, true);
                        // speedX grows by 1 per update and is used as the step length, so from 0
                        // the steps are 1, 2 and 3, covering 6 px in three updates.
                        this.setSpeedX(this.getSpeedX() + 1.0F);
                        if (this.variant == 10) {
                            chaseStep = MathUtil.computeVelocity(this.getSpeedX(), this.targetX2, this.targetY2, this.getX(), this.getY());
                            this.setX(this.getX() + chaseStep[0]);
                            this.setY(this.getY() + chaseStep[1]);
                            // Variant 10 counts as arrived within 30 px on both axes. Other
                            // variants count as arrived only when their box overlaps the role's
                            // box.
                            if (MathUtil.absoluteDifference(this.getX(), this.targetX2) < 30.0F && MathUtil.absoluteDifference(this.getY(), this.targetY2) < 30.0F) {
                                this.setState(1);
                            }
                        } else {
                            // The aim point is the role's x and its y raised by half its bounds
                            // height, the middle of its box. For y 400 and height 80 that is 360.
                            chaseStep = MathUtil.computeVelocity(this.getSpeedX(), this.battle.mapLayer.role.getX(), this.battle.mapLayer.role.getY() - this.battle.mapLayer.role.getBoundsHeight() / 2, this.getX(), this.getY());
                            this.setX(this.getX() + chaseStep[0]);
                            this.setY(this.getY() + chaseStep[1]);
                            if (this.getBounds().intersect(this.battle.mapLayer.role.getBounds())) {
                                this.setState(1);
                            }
                        }
                        break;
                    case 1:
                        this.setFrameDelay(1, 2);
                        // On finish, variant 10 detaches. Other variants hide and disable
                        // themselves and count one toward maxItemCount, which can trigger the
                        // once-only reward.
                        if (this.advanceFrame(1, false)) {
                            if (this.variant == 10) {
                                this.getParent().removeChild(this, false);
                            } else {
                                this.setVisible(false);
                                this.setEnabled(false);
                                // Resetting speedX means the next time this instance enters state
                                // 0, its acceleration starts again from 0.
                                this.setSpeedX(0.0F);
                                // Only variants other than 10 count toward maxItemCount.
                                ++InventoryManager.maxItemCount;
                                // The 500-soul reward fires at most once. The flag is set and
                                // committed synchronously before the guide step is shown, and the
                                // reward is skipped once skillLevels[0] reaches 4.
                                if (InventoryManager.skillLevels[0] < 4 && !GameStorage.skillGuideShown && InventoryManager.maxItemCount >= 500) {
                                    GameStorage.skillGuideShown = true;
                                    GameStorage.getInstance();
                                    SharedPreferences.Editor editor = GameEngine.getInstance().getActivity().getSharedPreferences("TB", 0).edit();
                                    editor.putBoolean("TB", GameStorage.skillGuideShown);
                                    editor.commit();
                                    GameScene.guide.showStep(28);
                                }
                            }
                        }
                    default:
                        break;
                }
                break;
            // Grows both scales by 0.1 per update and detaches once scaleX exceeds 2, which is
            // about ten updates from scale 1.
            case 15:
                this.advanceFrame(0, true);
                this.setScaleX(this.getScaleX() + 0.1F);
                this.setScaleY(this.getScaleY() + 0.1F);
                if (this.getScaleX() > 2.0F) {
                    this.getParent().removeChild(this, false);
                }
                break;
            // A 20-px sweep that tests enemies through checkHits whenever tickStateTime(10)
            // allows. It is removed 300 px beyond either edge, using the map layer's mapWidth
            // rather than the scene map size that kind 2 uses.
            case 16:
                this.advanceFrame(0, true);
                this.setX(this.getX() + (this.getFlip() == 1 ? -20 : 20));
                if (this.getX() < -300.0F) {
                    this.getParent().removeChild(this, false);
                    this.battle.mapLayer.sprites.remove(this);
                }

                if (this.getX() > this.battle.mapLayer.mapWidth + 300) {
                    this.getParent().removeChild(this, false);
                    this.battle.mapLayer.sprites.remove(this);
                }

                if (this.tickStateTime(10)) {
                    this.checkHits();
                }
                break;
            // Kind 17 is the effect that checkHits creates and attaches to an enemy struck by kind
            // 16. Here it only loops its animation, so it lasts as long as its parent keeps it.
            case 17:
                this.advanceFrame(0, true);
                break;
            // Falls 10 px per update. An overlap with the role's box is enough to report a hit and
            // detach, with no base-line test.
            case 18:
                this.advanceFrame(0, true);
                this.setY(this.getY() + 10.0F);
                if (this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                    this.setState(1);
                    this.owner.reportHit(51);
                    this.getParent().removeChild(this, false);
                }

                if (this.isOffScreen(this.getFrameWidth() + 200.0F)) {
                    this.getParent().removeChild(this, false);
                    this.battle.mapLayer.sprites.remove(this);
                }
                break;
            // On a hit it reports 51 first, then jumps 100 px further along its heading and moves
            // to state 1, which plays animation 1 once before removal.
            case 20:
                switch (this.state) {
                    case 0:
                        this.advanceFrame(0, true);
                        this.setX(this.getX() + (this.getFlip() == 1 ? -20 : 20));
                        if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 50.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                            this.owner.reportHit(51);
                            this.setState(1);
                            this.setX(this.getX() + (this.getFlip() == 1 ? -100 : 100));
                        }

                        if (this.isOffScreen(this.getFrameWidth() + 200.0F)) {
                            this.getParent().removeChild(this, false);
                            this.battle.mapLayer.sprites.remove(this);
                        }
                        break;
                    case 1:
                        this.setFrameDelay(1, 2);
                        if (this.advanceFrame(1, false)) {
                            this.getParent().removeChild(this, false);
                            this.battle.mapLayer.sprites.remove(this);
                        }
                    default:
                        break;
                }
                break;
            // Switches on counter, not state. With counter 0 it drifts up 1.5 px per update: it
            // fades in by 0.05 per update between targetY2 + 100 and targetY2 - 30, then fades out
            // above that and is hidden and disabled at alpha 0. When InventoryManager.isPaused is
            // set, it instead claims the next button slot.
            case 21:
                switch (this.counter) {
                    case 0:
                        this.advanceFrame(this.state, true);
                        if (InventoryManager.isPaused) {
                            // start flying towards the next free button slot
                            this.counter = 1;
                            // Slot n, equal to currentLevel, starts 300 * n + 50 px past the right
                            // screen edge at the slot's y. moveTo is then given n and the slot's
                            // scroll-adjusted position. buttonPositions holds x,y pairs, so slot 2
                            // reads indices 4 and 5, and incrementing currentLevel hands the next
                            // effect the next slot.
                            this.setX(Viewport.getInstance().getScrollX() + GameConfig.screenWidth + InventoryManager.currentLevel * 300 + 50.0F);
                            this.setY(Viewport.getInstance().getScrollY() + InventoryManager.buttonPositions[InventoryManager.currentLevel * 2 + 1]);
                            this.moveTo(InventoryManager.currentLevel, Viewport.getInstance().getScrollX() + InventoryManager.buttonPositions[InventoryManager.currentLevel * 2 + 0], Viewport.getInstance().getScrollY() + InventoryManager.buttonPositions[InventoryManager.currentLevel * 2 + 1], 1.0F, 1.0F);
                            ++InventoryManager.currentLevel;
                        } else {
                            this.setY(this.getY() - 1.5F);
                            if (this.getY() < this.targetY2 - 30.0F) {
                                this.setAlpha(this.getAlpha() - 0.05F);
                                if (this.getAlpha() <= 0.0F) {
                                    this.setVisible(false);
                                    this.setEnabled(false);
                                }
                            } else if (this.getY() < this.targetY2 + 100.0F) {
                                this.setAlpha(this.getAlpha() + 0.05F);
                            }
                        }
                        break;
                    case 1:
                        // With counter 1 it keeps animating and fades in by 0.05 per update,
                        // capped at alpha 1.
                        this.advanceFrame(this.state, true);
                        this.setAlpha(this.getAlpha() + 0.05F);
                        if (this.getAlpha() > 1.0F) {
                            this.setAlpha(1.0F);
                        }
                    default:
                        break;
                }
                break;
            // Sweeps 20 px per update and reverses at each screen edge. Reversing through setFlip
            // also flips scaleX. On the fourth reversal it detaches, shows the role again and sets
            // the role's yOffset to -100. checkHits runs on every update here, with no
            // tickStateTime gate.
            case 22:
                this.advanceFrame(0, true);
                this.setX(this.getX() + (this.getFlip() == 1 ? -20 : 20));
                this.yOffset = -10.0F;
                if (this.getX() < Viewport.getInstance().getScrollX()) {
                    ++this.counter;
                    this.setFlip(1 - this.getFlip());
                } else if (this.getX() > Viewport.getInstance().getScrollX() + GameConfig.screenWidth) {
                    ++this.counter;
                    this.setFlip(1 - this.getFlip());
                }

                if (this.counter == 4) {
                    this.counter = 0;
                    this.getParent().removeChild(this, false);
                    this.battle.mapLayer.role.setVisible(true);
                    this.battle.mapLayer.sprites.remove(this);
                    this.battle.mapLayer.role.yOffset = -100.0F;
                }

                this.checkHits();
                break;
            // Three kinds share one 20-px projectile with a 50-px base-line tolerance that reports
            // 51 and detaches on its first hit.
            case 23:
            case 24:
            case 25:
                switch (this.state) {
                    case 0:
                        this.advanceFrame(0, true);
                        this.setX(this.getX() + (this.getFlip() == 1 ? -20 : 20));
                        if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 50.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                            this.owner.reportHit(51);
                            this.getParent().removeChild(this, false);
                            this.battle.mapLayer.sprites.remove(this);
                        }

                        if (this.isOffScreen(this.getFrameWidth() + 200.0F)) {
                            this.getParent().removeChild(this, false);
                            this.battle.mapLayer.sprites.remove(this);
                        }
                    default:
                        break;
                }
                break;
            // Same rules as kind 3, except that the hit is reported with 52 instead of 51.
            case 26:
                this.advanceFrame(0, true);
                this.setX(this.getX() + (this.getFlip() == 1 ? -20 : 20));
                if (this.battle.mapLayer.role.state != 52) {
                    if (MathUtil.absoluteDifference(this.getBaseY(), this.battle.mapLayer.role.getBaseY()) <= 20.0F && this.getBounds().intersect(this.battle.mapLayer.role.getBounds()) && this.owner != null) {
                        this.getParent().removeChild(this, false);
                        this.battle.mapLayer.sprites.remove(this);
                        this.owner.reportHit(52);
                    }

                    if (this.isOffScreen(this.getFrameWidth() + 200.0F)) {
                        this.getParent().removeChild(this, false);
                        this.battle.mapLayer.sprites.remove(this);
                    }
                }
                break;
            // One playback at frame delay 3, then it detaches.
            case 27:
                this.setFrameDelay(0, 3);
                if (this.advanceFrame(0, false)) {
                    this.getParent().removeChild(this, false);
                }
                break;
            // Kind 11, and any index with no case, keeps its position; only the pivot below is
            // updated.
            case 11:
            default:
                break;
        }

        // The pivot is set to the screen position of the sprite's vertical middle, y minus half
        // its height, whereas setFlip uses y itself.
        this.setPivotOffset(this.getX() - Viewport.getInstance().getScrollX(), this.getY() - this.getBoundsHeight() / 2 - Viewport.getInstance().getScrollY());
    }

    /**
     * Tests the current frame's hit rects against each enemy whose state group is not 61, 31 or
     * 21. The first matching rect applies the kind's reaction and moves on to the next enemy, so
     * one call strikes each enemy at most once. Kinds without a reaction case still count as a
     * hit.
     */
    private void checkHits() {
        ArrayList hitRects = this.getHitRects();
        boolean hit = false;

        for (int enemyIndex = 0; enemyIndex < this.battle.mapLayer.enemies.size(); ++enemyIndex) {
            Enemy enemy = (Enemy) this.battle.mapLayer.enemies.get(enemyIndex);
            if (enemy.getStateGroup() != 61 && enemy.getStateGroup() != 31 && enemy.getStateGroup() != 21) {
                rects:
                for (int rectIndex = 0; rectIndex < hitRects.size(); ++rectIndex) {
                    Rect rect = (Rect) hitRects.get(rectIndex);
                    // vertical reach of the effect depends on its kind
                    int reach = 20;
                    switch (this.kind) {
                        case 1:
                            reach = 30;
                            break;
                        case 16:
                            reach = 20;
                            break;
                        case 22:
                            reach = 50;
                            break;
                        default:
                            break;
                    }
                    // The base-line gap must be strictly below the reach: under 30 for kind 1,
                    // under 50 for kind 22, and under 20 otherwise. Rect.intersect replaces rect
                    // with the overlap when it returns true, and later enemies in this call are
                    // tested against the same list entries.
                    if (Math.abs(this.getBaseY() - enemy.getBaseY()) < reach && rect.intersect(enemy.getBounds())) {
                        SkillEffect spark;
                        switch (this.kind) {
                            case 1:
                                // Kind 1 pushes the enemy 2 units along the effect's heading
                                // (positive for flip 0) and -3 vertically, sets state 52 and deals
                                // a fifth of the role's attack damage; for example, 100 becomes
                                // 20.
                                enemy.launch(this.getFlip() == 0 ? 2 : -2, -3.0F);
                                enemy.setState(52);
                                // The spark comes from the daJiEffects pool. When none is free the
                                // hit still lands and only the spark is skipped.
                                spark = MapLayer.acquireFree(this.battle.daJiEffects);
                                if (spark != null) {
                                    spark.setX(enemy.getX());
                                    spark.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10.0F);
                                    spark.setFlip(this.getFlip());
                                    // A random angle from 0 to 90 for flip 0, mirrored as 360
                                    // minus it for flip 1.
                                    spark.setRotation(this.getFlip() == 0 ? MathUtil.randomInt(0, 90) : 360 - MathUtil.randomInt(0, 90));
                                }

                                enemy.attack(this.battle.mapLayer.role.calcAttackDamage(enemy) / 5);
                                hit = true;
                                break rects;
                            case 10:
                                enemy.launch(0.0F, -40.0F);
                                // Kind 10 launches straight up by -40 and picks state 52 or 1 from
                                // this effect's own state. The spark tilts 30 to 60 degrees in
                                // state 1 and 0 to 10 in state 0, mirrored for flip 0.
                                enemy.setState(this.state == 0 ? 52 : 1);
                                spark = MapLayer.acquireFree(this.battle.daJiEffects);
                                if (spark != null) {
                                    spark.setX(enemy.getX());
                                    spark.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10.0F);
                                    spark.setFlip(this.getFlip());
                                    if (this.state == 1) {
                                        spark.setRotation(this.getFlip() == 1 ? MathUtil.randomInt(30, 60) : 360 - MathUtil.randomInt(30, 60));
                                    }

                                    if (this.state == 0) {
                                        spark.setRotation(this.getFlip() == 1 ? MathUtil.randomInt(0, 10) : 360 - MathUtil.randomInt(0, 10));
                                    }
                                }

                                enemy.attack(this.battle.mapLayer.role.calcAttackDamage(enemy));
                                hit = true;
                                break rects;
                            case 16:
                                // Kind 16 sets the enemy to state 1 and attaches a new kind-17
                                // effect to it at the enemy's position. It deals no damage, unlike
                                // the other three kinds.
                                enemy.setState(1);
                                SkillEffect freeze = new SkillEffect("effects _bingd", this.battle, this.battle.mapLayer);
                                freeze.setX(enemy.getX());
                                freeze.setY(enemy.getY());
                                freeze.setFlip(this.getFlip());
                                enemy.addChild(freeze);
                                spark = MapLayer.acquireFree(this.battle.daJiEffects);
                                if (spark != null) {
                                    spark.setX(enemy.getX());
                                    spark.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10.0F);
                                    spark.setFlip(this.getFlip());
                                    spark.setRotation(this.getFlip() == 0 ? MathUtil.randomInt(0, 10) : 360 - MathUtil.randomInt(0, 10));
                                    hit = true;
                                    break rects;
                                }
                                hit = true;
                                break rects;
                            case 22:
                                // Same as kind 10 with half the launch, -20. Its break leaves only
                                // the switch, and the shared hit = true below then ends the rect
                                // loop.
                                enemy.launch(0.0F, -20.0F);
                                enemy.setState(this.state == 0 ? 52 : 1);
                                spark = MapLayer.acquireFree(this.battle.daJiEffects);
                                if (spark != null) {
                                    spark.setX(enemy.getX());
                                    spark.setY(enemy.getY() - enemy.getBoundsHeight() / 2 + 10.0F);
                                    spark.setFlip(this.getFlip());
                                    if (this.state == 1) {
                                        spark.setRotation(this.getFlip() == 1 ? MathUtil.randomInt(30, 60) : 360 - MathUtil.randomInt(30, 60));
                                    }

                                    if (this.state == 0) {
                                        spark.setRotation(this.getFlip() == 1 ? MathUtil.randomInt(0, 10) : 360 - MathUtil.randomInt(0, 10));
                                    }
                                }

                                enemy.attack(this.battle.mapLayer.role.calcAttackDamage(enemy));
                                break;
                            default:
                                break;
                        }
                        hit = true;
                        break;
                    }
                }
            }
        }

        // One sound per call, however many enemies were struck.
        if (hit) {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.hitSound, 0);
        }
    }
}
