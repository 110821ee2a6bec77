package jjx.game.input;

/**
 * Marker for a listener a button may hold for its animation frames; it declares no callback.
 */
public interface FrameListener {
}
