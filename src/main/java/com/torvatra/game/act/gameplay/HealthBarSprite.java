package com.torvatra.game.act.gameplay;

import jjx.game.commn.NumberDisplay;
import jjx.game.commn.ImageSprite;
import app.game2d.Node;
import app.game2d.Viewport;

public final class HealthBarSprite extends Node
{
    private int frameCount;
    private NumberDisplay target;
    private ImageSprite bar;


    public HealthBarSprite(NumberDisplay target)
    {
        this.target = target;
        this.addChild(this.target);
        ImageSprite sprite = new ImageSprite("", target.getImage());
        this.bar = sprite;
        float regionX = (float)(target.getDigitWidth() * 10);
        float width = (float)target.getDigitWidth();
        float height = (float)target.getDigitHeight();
        this.bar.setSourceRegion(regionX, width, height);
        this.addChild(this.bar);
    }


    public final void setValue(int value)
    {
        this.target.setValueAligned(value, 0);
    }


    public final void setPosition2(float x, float y)
    {
        this.setX(x);
        this.setY(y);
    }


    @Override
    public final void onUpdate()
    {
        this.setY(this.getY() - 4.0F);
        this.target.setX(this.getX() - Viewport.getInstance().getScrollX());
        this.target.setY(this.getY() - Viewport.getInstance().getScrollY());
        this.bar.setX(this.target.getX() - this.target.getDigitWidth());
        this.bar.setY(this.target.getY());
        this.frameCount = this.frameCount + 1;
        if(this.frameCount > 100)
        {
            this.frameCount = 0;
            this.setVisible(false);
        }
    }
}
