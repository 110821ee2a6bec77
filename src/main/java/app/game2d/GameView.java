package app.game2d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jjx.game.input.TouchDispatcher;

public final class GameView extends GLSurfaceView {
	/**第一个触控点index**/
	public int pointerIndex = -5;

	/**移动时的点index**/
	public int pointerIndexMove = -5;
	public GameView(Context context) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		GameEngine.getInstance().setView(this);
	}
	/** 获得触点ID */
	private static int getPointerIdOf(MotionEvent event) {
		// Takes the pointer index from the action bits and maps it to a pointer id.
		return event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
	}
	/** 触屏事件处理 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// When touch is disabled, events are still consumed so they go no further.
		int action = event.getAction();
		/**开启触屏？*/
		if(!TouchDispatcher.getInstance().isEnabled())return true;
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: // 触点一
			case MotionEvent.ACTION_POINTER_DOWN: // 触点二
				float tmp1 = 0,tmp2 = 0;
				try {
					pointerIndex = getPointerIdOf(event);
					tmp1 = event.getX(event.getActionIndex());
					try {
						tmp2 = event.getY(event.getActionIndex());
					} catch (Exception ignored) {}
				} catch (Exception ignored) {}
				TouchDispatcher.getInstance().onTouchDown(tmp1, tmp2);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				pointerIndex = getPointerIdOf(event);
				tmp1 = 0;
				tmp2 = 0;
				try {
					tmp1 = event.getX(event.getActionIndex());
					try {
						tmp2 = event.getY(event.getActionIndex());
					} catch (Exception ignored) {}
				} catch (Exception ignored) {}
				TouchDispatcher.getInstance().onTouchUp(tmp1,tmp2);
				break;
			case MotionEvent.ACTION_MOVE:
				// One move callback per active pointer.
				for (int i = 0, count = event.getPointerCount(); i < count; i++) {
					pointerIndexMove = event.getPointerId(i);
					tmp1 = 0;
					tmp2 = 0;
					try {
						tmp1 = event.getX(i);
						try {
							tmp2 = event.getY(i);
						} catch (Exception ignored) {}
					} catch (Exception ignored) {}
					TouchDispatcher.getInstance().onTouchMove(tmp1,tmp2);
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
		return true;
	}
}
