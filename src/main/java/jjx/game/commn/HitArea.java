package jjx.game.commn;

import android.graphics.Point;

/**
 * A map's hit area: two corner points, a group id and a layer.
 */
public final class HitArea {
	public Point from;
	public Point to;
	public int groupId;
	public int layer;

	public HitArea(Point from, Point to) {
		this.from = from;
		this.to = to;
	}
}
