/*
 * On-screen stick that moves the player role. A press inside its bounds records the pointer and
 * the knob's rest point. Moves within the lower-left area put the knob at the finger, held within
 * 50 units of rest, and the release by the same pointer notifies the listeners. onUpdate steps
 * through states 0 to 3 (idle, pressing, held, releasing), sets the role walking (state 11) while
 * held after a drag, and resets it when the release animation ends; drawContent draws the base and
 * then the knob at targetX, targetY.
 */
package com.torvatra.game.act.gameplay;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.MathUtil;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;
import jjx.game.input.PressListener;
import jjx.game.input.ReleaseListener;
import jjx.game.map.AssetLoader;
import app.game2d.GameEngine;
import app.game2d.Texture;

public final class Joystick extends Sprite implements Node {
    /**
     * True from a press in bounds until the matching release; a second press is ignored meanwhile.
     */
    public boolean pressed;
    public boolean idle;
    /**
     * startX, startY is the knob's rest point; targetX, targetY is where the knob is drawn.
     */
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
    public GameScene owner;
    public ImageSprite normalSprite;
    public ImageSprite activeSprite;
    public ImageSprite currentSprite;
    public ClickListener clickListener;
    public PressListener pressListener;
    public ReleaseListener releaseListener;
    /**
     * Pointer that owns the stick, -1 when free.
     */
    public int touchId;
    /**
     * Set once the finger has moved over 6 units from the rest point; only then does the held
     * state move the role.
     */
    private boolean dragging;
    private boolean touchEnabled;

    public Joystick(String resName, GameScene targetScene) {
        super(resName, targetScene);
        touchId = -1;
        pressed = false;
        idle = true;
        super.setState(0);
        owner = targetScene;
        touchEnabled = true;
        if (currentSprite != null) {
            normalSprite.release(GameEngine.getInstance().getGL());
            normalSprite = null;
            activeSprite.release(GameEngine.getInstance().getGL());
            activeSprite = null;
            currentSprite.release(GameEngine.getInstance().getGL());
            currentSprite = null;
        }
        activeSprite = new ImageSprite("center1", new Texture(AssetLoader.loadBitmap("center_1.png")));
        normalSprite = new ImageSprite("center_0", new Texture(AssetLoader.loadBitmap("center_0.png")));
        currentSprite = normalSprite;
    }

    @Override
    public final void setState(int newState) {
        super.setState(newState);
    }

    @Override
    public final boolean onTouchDown(float touchX, float touchY) {
        if (isVisible() && getBounds().contains((int) touchX, (int) touchY) && this.touchEnabled && !this.pressed) {
            dragging = false;
            resetPosition();
            // Down and up compare with the view's pointerId, moves with its movePointerId.
            this.touchId = GameEngine.getInstance().getView().pointerId;
            pressed = true;
            if (pressListener != null) {
                pressListener.onButtonPress(this);
            }
            super.setState(1);
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(float touchX, float touchY) {
        // Moves right of x = 390 or above y = 255 are ignored.
        if (touchX > 390.0f || touchY < 255.0f) {
            return false;
        }
        if (isVisible() && touchId == GameEngine.getInstance().getView().movePointerId && pressed) {
            float distSquared;
            targetX = touchX;
            targetY = touchY;
            distSquared = Math.abs(startX - touchX) * Math.abs(startX - touchX)
                    + Math.abs(startY - touchY) * Math.abs(startY - touchY);
            // 36 is 6 squared, so a move from (100, 300) to (104, 304), 32 squared, is not yet a
            // drag.
            if (distSquared > 36.0f) {
                dragging = true;
            }
            distSquared = Math.abs(startX - touchX) * Math.abs(startX - touchX)
                    + Math.abs(startY - touchY) * Math.abs(startY - touchY);
            // Keep the knob within a radius of 50 around the start point
            if (distSquared > 2500.0f) {
                float[] vel = MathUtil.computeVelocity(50.0f, touchX, touchY, startX, startY);
                targetX = vel[0] + startX;
                targetY = vel[1] + startY;
            }
        }
        return false;
    }

    @Override
    public final Rect getBounds() {
        // The box is centered on x and stands on y: its bottom edge is at y.
        return new Rect((int) (getX() - getBoundsWidth() / 2),
                (int) (getY() - getBoundsHeight()),
                (int) (getX() + getBoundsWidth() / 2),
                (int) getY());
    }

    @Override
    public final boolean onTouchUp(float touchX, float touchY) {
        if (isVisible() && touchEnabled && touchId == GameEngine.getInstance().getView().pointerId) {
            if (releaseListener != null) {
                releaseListener.onButtonRelease(this);
            }
            if (clickListener != null) {
                clickListener.onButtonClick(this);
            }
            idle = true;
            pressed = false;
            touchId = -1;
            super.setState(3);
        }
        return false;
    }

    public final void resetPosition() {
        // With x = 100, y = 400 and a bounds height of 120, the rest point is (102, 343).
        startX = getX() + 2.0f;
        startY = getY() - getBoundsHeight() / 2 + 3.0f;
        targetX = startX;
        targetY = startY;
    }

    @Override
    public final String getName() {
        return getTag();
    }

    @Override
    public final void onUpdate() {
        if (isVisible()) {
            switch (state) {
                case 0:
                    advanceFrame(0, true);
                    // While idle, the knob snaps back to the rest point.
                    targetX = startX;
                    targetY = startY;
                    break;
                case 1:
                    // Once the press animation has run, which advanceFrame reports by returning
                    // true, the knob switches to the pressed image and the stick is held.
                    if (advanceFrame(1, false)) {
                        currentSprite = activeSprite;
                        super.setState(2);
                    }
                    break;
                case 2:
                    if (dragging) {
                        // Only a role in state group 0 or 11 is moved, so other actions are not
                        // interrupted.
                        if (owner.mapLayer.role.getStateGroup() == 0 || owner.mapLayer.role.getStateGroup() == 11) {
                            owner.mapLayer.role.setState(11);
                        }
                    }
                    advanceFrame(1, true);
                    break;
                case 3:
                    // When the release animation ends, the stick goes idle, a role in group 0 or
                    // 11 is reset, and the knob goes back to the normal image.
                    if (advanceFrame(0, false)) {
                        super.setState(0);
                        if (owner.mapLayer.role.getStateGroup() == 0 || owner.mapLayer.role.getStateGroup() == 11) {
                            owner.mapLayer.role.resetState();
                        }
                        currentSprite = normalSprite;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void drawContent(GL10 gl) {
        if (isVisible()) {
            super.drawCulled(gl);
            // The knob image is centered on the target point.
            currentSprite.setX(targetX - currentSprite.getSize().width / 2.0f);
            currentSprite.setY(targetY - currentSprite.getSize().height / 2.0f);
            currentSprite.drawContent(gl);
        }
    }

    @Override
    public final Node getSource() {
        return this;
    }
}
