package jjx.game.input;

import android.view.KeyEvent;

/**
 * TouchDispatcher's list entry: a key delegate and its priority, forwarding each key to it.
 */
public final class KeyDelegateEntry {
	private KeyDelegate delegate;
	private int priority;

	public final void init() {
		delegate = null;
		priority = 0;
	}

	public final void setDelegate(KeyDelegate delegate) {
		this.delegate = delegate;
	}

	public final KeyDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Always 0, so every new entry goes before the older ones.
	 */
	public final int getPriority() {
		return priority;
	}

	public final boolean dispatch(int keyCode, KeyEvent event) {
		return delegate.onKeyDown(keyCode, event);
	}
}
