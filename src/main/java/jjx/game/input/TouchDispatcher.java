/*
 * Routes touch and key input from one shared instance to registered delegates. Touch coordinates
 * are divided by the engine's scale before being stored in touchX and touchY and handed on, so
 * delegates and hit regions work in the same unscaled units. Down and move events are dropped
 * unless they fall inside a hit region or no region is set; up events skip that check. Each event
 * goes to the delegates in priority order until one returns true. setEnabled(false) blocks every
 * event; AssetLoader.loadMap switches input off and MapBase.load switches it back on.
 */
package jjx.game.input;

import android.graphics.RectF;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.game2d.GameEngine;

public final class TouchDispatcher {
    private static TouchDispatcher instance;
    
    // 点击坐标x，y
    public float touchX, touchY;
    
    /**
     * Creates the instance on first use; with the private constructor, this is the only way to
     * obtain one.
     */
    public static TouchDispatcher getInstance() {
        if (instance == null)
            instance = new TouchDispatcher();
        return instance;
    }
    
    // 有效点击区域，为空时不限制
    private ArrayList hitRegions = new ArrayList();
    
    /**
     * Rectangles are compared with the scaled coordinates, so they must be given in the same units
     * as touchX and touchY.
     */
    public final void addHitRegion(RectF r) {
        hitRegions.add(r);
    }
    
    private boolean enabled = true;
    
    public final void clearHitRegions() {
        hitRegions.clear();
    }
    
    /**
     * 点击坐标是否在范围内
     * @return 是否在范围内
     */
    private boolean isTouchInside() {
        // An empty list accepts every point; otherwise the first rectangle that contains the point
        // accepts it.
        if (hitRegions.size() == 0)
            return true;
        for (Iterator itr = hitRegions.iterator();itr.hasNext();) {
	        RectF r = (RectF)itr.next();
	        // 判断 x，y 坐标是否在 rect 内  
	        if (r.contains(touchX, touchY))
	            return true;
        }
        return false;
    }
    
    // 点击处理代理列表
    private CopyOnWriteArrayList touchDelegates = new CopyOnWriteArrayList();
    /**
     * Copy-on-write lists iterate over a snapshot, so a delegate that adds or removes delegates
     * while handling an event does not disturb the loop. The change applies from the next event.
     */
    private CopyOnWriteArrayList<KeyDelegateEntry> keyDelegates = new CopyOnWriteArrayList<KeyDelegateEntry>();
    
    /**
     * 增加键盘的键监听
     * @param delegate 监听实例
     */
    public final void addKeyDelegate(KeyDelegate delegate) {
        KeyDelegateEntry newEntry = new KeyDelegateEntry();
        newEntry.init();
        newEntry.setDelegate(delegate);
        // The new entry goes after every entry with a lower priority, which keeps the list sorted
        // ascending. With priorities [0, 3, 5] and a new priority of 3, only 0 is lower, so index
        // is 1 and the new entry lands ahead of the existing 3.
        int index = 0;
        for (Iterator itr = keyDelegates.iterator(); itr.hasNext(); ) {
	        KeyDelegateEntry entry = (KeyDelegateEntry) itr.next();
	    
	        if (entry.getPriority() < newEntry.getPriority())
	            index++;
	        // Adding the same delegate twice throws and leaves the list unchanged.
	        if (entry.getDelegate() == newEntry.getDelegate())
	            throw new RuntimeException("Delegate already added to down dispatcher.");
	    }
        keyDelegates.add(index, newEntry);
    }
    
    /**
     * 增加触屏监听
     * @param delegate 监听实例
     */
    public final void addTouchDelegate(TouchDelegate delegate) {
        TouchDelegateEntry newEntry = new TouchDelegateEntry();
        newEntry.init();
        newEntry.setDelegate(delegate);
        int index = 0;
        for (Iterator itr = touchDelegates.iterator(); itr.hasNext(); ) {
	        TouchDelegateEntry entry = (TouchDelegateEntry) itr.next();
	    
	        if (entry.getPriority() < newEntry.getPriority())
	            index++;
	        if (entry.getDelegate() == newEntry.getDelegate())
	            throw new RuntimeException("Delegate already added to touch dispatcher.");
	    }
        touchDelegates.add(index, newEntry);
    }
    
    /**
     * 点击处理
     * @param x 点击x坐标
     * @param y 点击y坐标
     */
    public final void onTouchDown(float x, float y) {
        if (!enabled)
            return;
        // Example: with an engine scale of 2.0 on x, a raw x of 400 becomes 200.
        x /= GameEngine.getInstance().getScale().x;
        y /= GameEngine.getInstance().getScale().y;
        touchX = x;
        touchY = y;
        // touchX and touchY are updated even when the point is rejected here.
        if (!isTouchInside())
            return;
        Iterator itr = touchDelegates.iterator();
        // Stops at the first delegate that returns true, so later delegates never see an event
        // that an earlier one consumed.
        do {
            if (!itr.hasNext())
                break;
            TouchDelegateEntry d = (TouchDelegateEntry)itr.next();
            if (d.onTouchDown(x, y))
                break;
        } while (true);
    }
    
    /**
     * 点击离开处理
     * @param x 点击x坐标
     * @param y 点击y坐标
     */
    public final void onTouchUp(float x, float y) {
        if (!enabled)
            return;
        x /= GameEngine.getInstance().getScale().x;
        y /= GameEngine.getInstance().getScale().y;
        touchX = x;
        touchY = y;
        // There is no hit-region check here, so a release anywhere on screen reaches the
        // delegates.
        Iterator itr = touchDelegates.iterator();
        do {
            if (!itr.hasNext())
                break;
            TouchDelegateEntry action = (TouchDelegateEntry)itr.next();
            if (action.onTouchUp(x, y))
                break;
        } while (true);
    }
    
    /**
     * 触屏移动事件处理
     */
    public final void onTouchMove(float x, float y) {
        if (!enabled)
            return;
        x /= GameEngine.getInstance().getScale().x;
        y /= GameEngine.getInstance().getScale().y;
        touchX = x;
        touchY = y;
        if (!isTouchInside())
            return;
        Iterator itr = touchDelegates.iterator();
        do {
            if (!itr.hasNext())
                break;
            TouchDelegateEntry d = (TouchDelegateEntry)itr.next();
            if (d.onTouchMove(x, y))
                break;
        } while (true);
    }
    
    /**
     * 按键事件分发
     */
    public final void dispatchKey(int keyCode, KeyEvent event) {
        if (!enabled)
            return;
        // Key events are neither scaled nor filtered by hit regions.
        Iterator itr = keyDelegates.iterator();
        do {
            if (!itr.hasNext())
                break;
            KeyDelegateEntry d = (KeyDelegateEntry)itr.next();
            if (d.dispatch(keyCode, event))
                break;
        } while (true);
    }
    
    /**
     * 设置输入处理是否可用
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * 判断输入处理是否可用
     */
    public final boolean isEnabled() {
        return enabled;
    }
    
    /**
     * 移除指定键盘事件处理
     */
    public final void removeKeyDelegate(KeyDelegate delegate) {
        // Null is ignored. At most one entry can match, because addKeyDelegate refuses duplicates.
        if (delegate == null)
            return;
        for (Iterator itr = keyDelegates.iterator(); itr.hasNext(); ) {
	        KeyDelegateEntry entry = (KeyDelegateEntry) itr.next();
	        if (entry.getDelegate() != delegate)
	            continue;
	        // Removing during iteration is allowed because the iterator walks a snapshot.
	        keyDelegates.remove(entry);
	        break;
	    }
    }
    
    /**
     * 移除指定触屏事件处理
     */
    public final void removeTouchDelegate(TouchDelegate delegate) {
        // Same rules as removeKeyDelegate, applied to the touch delegates.
        if (delegate == null)
            return;
        for (Iterator itr = touchDelegates.iterator(); itr.hasNext(); ) {
	        TouchDelegateEntry entry = (TouchDelegateEntry) itr.next();
	        if (entry.getDelegate() != delegate)
	            continue;
	        touchDelegates.remove(entry);
	        break;
	    }
    }
    
    
    private TouchDispatcher() {}
}
