/*
 * Draws a non-negative integer digit by digit from a font texture whose glyphs sit side by side,
 * digit d at source x d times digitWidth. setValueAligned must run before drawing, since it fills
 * the digit array drawContent reads.
 */
package jjx.game.commn;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.Node;
import app.game2d.Texture;

/**
	Renders a number from a font image
*/
public final class NumberDisplay extends Node {
	private Texture digitImage;
	private int digitWidth, digitHeight;
	private byte digits[];
	private int alignMode;
	private int value;
	private int gap;
	
	public NumberDisplay(Texture fontImage, int digitWidth, int digitHeight) {
		digitImage=fontImage;
		this.digitWidth=digitWidth;
		this.digitHeight=digitHeight;
	}
	
	public final void setGap(int gap) {
		this.gap=gap;
	}
	
	public final void setValueAligned(int value, int alignMode) {
		digits = MathUtil.toDigits(value);
		this.alignMode = alignMode;
		this.value = value;
	}
	
	public final Texture getImage() {
		return digitImage;
	}
	
	@Override
	public final void drawContent(GL10 gl) {
		int numberOfDigits = digits.length;
		
		for (int i=0;i<digits.length;i++) {
			// With 42, digitWidth 10 and gap 2: left puts 4 at x and 2 at x+12; right puts 2 at x
			// and 4 at x-12; centred shifts the right layout by 12, half the total width. Other
			// modes draw nothing.
			switch (alignMode) {
				case 1: // centered
					digitImage.draw(gl, getX() - (digitWidth + gap) * i + (numberOfDigits * (digitWidth + gap) / 2), getY(), digits[numberOfDigits - 1 - i] * digitWidth, 0, digitWidth, digitHeight, false);
					break;
				case 2: // right aligned
					digitImage.draw(gl, getX() - (digitWidth + gap) * i, getY(), digits[numberOfDigits - 1 - i] * digitWidth, 0, digitWidth, digitHeight, false);
					break;
				case 0: // left aligned
					digitImage.draw(gl, getX() + (digitWidth + gap) * i, getY(), digits[i] * digitWidth, 0, digitWidth, digitHeight, false);
					break;
			}
		}
	}
	
	public final int getDigitWidth() {
		return digitWidth;
	}
	
	public final int getDigitHeight() {
		return digitHeight;
	}
}
