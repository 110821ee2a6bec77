package jjx.game.input;

/**
 * TouchDispatcher's list entry: a touch delegate and its priority, forwarding each touch to it.
 */
public final class TouchDelegateEntry {
	private TouchDelegate delegate;
	private int priority;

	public final void init() {
		delegate = null;
		priority = 0;
	}

	public final void setDelegate(TouchDelegate delegate) {
		this.delegate = delegate;
	}

	public final TouchDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Always 0, so every new entry goes before the older ones.
	 */
	public final int getPriority() {
		return priority;
	}

	public final boolean onTouchDown(float x, float y) {
		return delegate.onTouchDown(x, y);
	}

	public final boolean onTouchMove(float x, float y) {
		return delegate.onTouchMove(x, y);
	}

	public final boolean onTouchUp(float x, float y) {
		return delegate.onTouchUp(x, y);
	}
}
