package jjx.game.input;

import android.view.KeyEvent;

/**
 * Receives key events from TouchDispatcher; true consumes the event.
 */
public interface KeyDelegate {
	boolean onKeyDown(int keyCode, KeyEvent event);
}
