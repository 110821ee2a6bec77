/*
 * Shows a number that rises 4 units each update and hides itself after 101 updates. It is placed
 * in world coordinates, and each update converts them to screen positions by subtracting the
 * Viewport scroll.
 */
package com.torvatra.game.act.gameplay;

import jjx.game.commn.NumberDisplay;
import jjx.game.commn.ImageSprite;
import app.game2d.Node;
import app.game2d.Viewport;

public final class FloatingNumber extends Node
{
    private int frameCount;
    private NumberDisplay digits;
    private ImageSprite sign;


    public FloatingNumber(NumberDisplay digits)
    {
        this.digits = digits;
        this.addChild(this.digits);
        this.sign = new ImageSprite("", digits.getImage());
        // The sign image is the cell ten digit widths into the digit image, for example x = 120
        // for 12-wide digits.
        this.sign.setSourceRegion(digits.getDigitWidth() * 10, digits.getDigitWidth(), digits.getDigitHeight());
        this.addChild(this.sign);
    }


    public final void setValue(int value)
    {
        this.digits.setValueAligned(value, 0);
    }


    public final void placeAt(float x, float y)
    {
        this.setX(x);
        this.setY(y);
    }


    @Override
    public final void onUpdate()
    {
        this.setY(this.getY() - 4.0F);
        this.digits.setX(this.getX() - Viewport.getInstance().getScrollX());
        this.digits.setY(this.getY() - Viewport.getInstance().getScrollY());
        this.sign.setX(this.digits.getX() - this.digits.getDigitWidth());
        this.sign.setY(this.digits.getY());
        this.frameCount = this.frameCount + 1;
        if(this.frameCount > 100)
        {
            // The counter resets so the node can be placed and shown again.
            this.frameCount = 0;
            this.setVisible(false);
        }
    }
}
