/*
 * Feeds Android touch input to the game: the constructor registers the view with GameEngine, and
 * onTouchEvent turns each down, up and move event into x/y calls on the TouchDispatcher singleton,
 * storing the pointer id in a public field first. A move event reports every active pointer in
 * turn. After handling an event, the UI thread waits up to 20 ms on the GameEngine monitor, and a
 * notify on that object ends the wait early.
 */
package app.game2d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jjx.game.input.TouchDispatcher;

public final class GameView extends GLSurfaceView {
	/**按下或抬起的触点ID**/
	public int pointerId = -5;

	/**移动时的触点ID**/
	public int movePointerId = -5;
	public GameView(Context context) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		GameEngine.getInstance().setView(this);
	}
	/** 获得触点ID */
	private static int getPointerIdOf(MotionEvent event) {
		// The pointer index is packed into the action bits, so masking and shifting extract it
		// before it is turned into a pointer id.
		return event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
	}
	/** 触屏事件处理 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		/**开启触屏？*/
		if(!TouchDispatcher.getInstance().isEnabled())return true;
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: // 触点一
			case MotionEvent.ACTION_POINTER_DOWN: // 触点二
				// If reading a coordinate throws, it stays 0 and the dispatcher is still called.
				float x = 0,y = 0;
				try {
					pointerId = getPointerIdOf(event);
					x = event.getX(event.getActionIndex());
					try {
						y = event.getY(event.getActionIndex());
					} catch (Exception ignored) {}
				} catch (Exception ignored) {}
				TouchDispatcher.getInstance().onTouchDown(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				// Unlike the down case, the id lookup here sits outside the try.
				pointerId = getPointerIdOf(event);
				x = 0;
				y = 0;
				try {
					x = event.getX(event.getActionIndex());
					try {
						y = event.getY(event.getActionIndex());
					} catch (Exception ignored) {}
				} catch (Exception ignored) {}
				TouchDispatcher.getInstance().onTouchUp(x,y);
				break;
			case MotionEvent.ACTION_MOVE:
				// ACTION_MOVE batches all pointers, so each one is forwarded. movePointerId ends
				// up holding the id of the last pointer.
				for (int i = 0, count = event.getPointerCount(); i < count; i++) {
					movePointerId = event.getPointerId(i);
					x = 0;
					y = 0;
					try {
						x = event.getX(i);
						try {
							y = event.getY(i);
						} catch (Exception ignored) {}
					} catch (Exception ignored) {}
					TouchDispatcher.getInstance().onTouchMove(x,y);
				}
		}
		// 在GameEngine上等待20毫秒
		synchronized(GameEngine.getInstance()) {
			try {
				GameEngine.getInstance().wait(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Always returning true keeps this view receiving the rest of the gesture.
		return true;
	}
}
