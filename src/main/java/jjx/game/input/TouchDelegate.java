package jjx.game.input;

/**
 * Receives touches from TouchDispatcher in game coordinates; true consumes the event.
 */
public interface TouchDelegate {
	boolean onTouchDown(float x, float y);

	boolean onTouchMove(float x, float y);

	boolean onTouchUp(float x, float y);
}
