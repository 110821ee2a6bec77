package com.torvatra.game.act.gameplay;

/**
 * Called after every change to the bags. The open bag grid (com.galvilin.BagGrid) is built
 * from the bags each time its tab is shown, so nothing is kept here, and both calls are safe when
 * no UI is open (battle drops, payment threads).
 */
public final class BagPanel {
	public static void update() {
	}

	public static void redraw() {
	}
}
