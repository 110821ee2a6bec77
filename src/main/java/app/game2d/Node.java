/*
 * Scene-graph node that holds a position, a transform, a colour and an ordered list of children.
 * The engine is expected to call update once per frame to advance the fade, move, scale, shake and
 * bounce animations, and then call draw to render with GL. Both update and draw walk the children
 * in list order, so later children draw on top. Positions are absolute: setPosition, moveBy and
 * moveTo copy the same delta into children, grandchildren and great-grandchildren. Offsets,
 * rotation and scale are instead applied as GL matrix operations around the pivot.
 */
package app.game2d;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.MathUtil;
import jjx.game.commn.RgbaColor;
import jjx.game.input.ListenerHolder;

public class Node extends ListenerHolder{
	private float alpha = 1.0f;
	private int rotation = 0;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	/**
	 * Pivot as a fraction of size, where (0.5, 0.5) is the centre. setSize and setPivot turn it
	 * into pixels in pivotOffset.
	 */
	private PointF pivot;
	private ScreenSize size;
	/**偏移量*/
	private PointF pivotOffset;
	private int id;
	private boolean paused;
	private String tag = "";
	private boolean enabled;
	private boolean visible;
	private Node parent;
	private ArrayList<Node> children = new ArrayList<Node>();
	private Rect bounds,scissorRect;
	private RgbaColor color;
	private boolean scissorOn;
	/**
	 * These flags let draw skip GL calls. The setters raise each one when its value leaves
	 * identity: scale 1, rotation 0, offset 0, or an untinted opaque colour.
	 */
	private boolean scales,rotates,translates,colorFilter;
	private int index;
	/**
	 * drawAfter makes drawContent run after the children instead of before them. removeChild sets
	 * childrenChanged so that an update or draw loop already running restarts from index 0.
	 */
	private boolean drawAfter,childrenChanged;
	private boolean moving;
	private int moveTag;
	private float prevX;
	private float prevY;
	/**
	 * Amount added to the move offset each frame, taken from computeVelocity with the speed
	 * argument.
	 */
	private float stepX;
	private float stepY;
	private float targetX;
	private float targetY;
	/**
	 * Displacement applied on the current move frame. moveTo seeds it from the distance argument,
	 * and update adds step to it every frame, so each frame moves further than the last.
	 */
	private float offsetX,offsetY;
	private boolean fading;
	private float alphaStep,targetAlpha;
	/**
	 * fadeDirection is -1 when idle, 0 when alpha is rising and 1 when it is falling.
	 */
	private int fadeTag,fadeDirection = -1;
	private boolean scaling;
	private int scaleTag,scaleDirection;
	private float scaleStep,targetScale;
	private boolean bouncing;
	private int bounceTag;
	private float bounceX;
	private float bounceY;
	private float translateX;
	private float translateY;
	/**x轴速度*/
	private float velocityX;
	/**y轴速度*/
	private float velocityY;
	private float accelX;
	private float accelY;
	/**
	 * Frames since the bounce started; update multiplies acceleration by it, so the velocity gain
	 * grows each frame.
	 */
	private int bounceFrame;
	/**
	 * shakeCount is the length of the current shake round in frames, and 0 means no shake.
	 * shakeAxis 0 shakes vertically.
	 */
	private int shakeCount;
	private int shakeAxis;
	private int shakeFrame;
	private int shakeAmplitude;
	public Node() {
		// Pivot starts at the centre; pivotOffset stays 0 until a nonzero size is set.
		pivot=new PointF(0.5f, 0.5f);
		visible = true;
		rotation = 0;
		alpha=1.0f;
		scaleX = 1.0f;
		scaleY = 1.0f;
		size= new ScreenSize();
		pivotOffset=new PointF(0,0);
		id=-1;
		enabled=true;
		parent=null;
		index=0;
		color = new RgbaColor();
		// Stays an empty rect until setBounds fills it; draw reads it only while scissoring is on.
		scissorRect = new Rect(0, 0, 0, 0);
	}
	public Rect getBounds() {
		return bounds;
	}
	public boolean onTouchDown(float x, float y){
		return false;
	}
	public boolean onTouchMove(float x, float y){
		return false;
	}
	public boolean onTouchUp(float x, float y){
		return false;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}
	public final int getId(){
		return id;
	}
	public final String getTag(){
		return tag;
	}
	public String getName(){
		return getTag();
	}
	public final ScreenSize getSize() {
		return size;
	}
	public final float getPrevX() {
		return prevX;
	}
	public final float getPrevY() {
		return prevY;
	}
	public final void setPrevX(float prevX) {
		this.prevX = prevX;
	}
	public final void setPrevY(float prevY) {
		this.prevY = prevY;
	}
	public final boolean isEnabled(){
		return enabled;
	}
	public final float getAlpha(){
		return alpha;
	}
	public final int getRotation(){
		return rotation;
	}
	public final float getScaleX(){
		return scaleX;
	}
	public final float getScaleY(){
		return scaleY;
	}
	public final boolean isVisible(){
		return visible;
	}
	/**
	 * Red and alpha are forced to 1. setAlpha(1) first clears colorFilter, and it is raised again
	 * only if green or blue is not 1. Passing (1, 1) leaves the filter off.
	 */
	public final void setColor(float green,float blue){
		color.red=1f;
		color.green=green;
		color.blue=blue;
		color.alpha=1f;
		setAlpha(1.0f);
		if(color.red != 1f || color.green != 1f || color.blue != 1f || color.alpha != 1f)
		{
			colorFilter = true;
		}
	}
	/**
	 * Clamps to [0, 1], so 1.3 becomes 1, and copies the result into the colour. colorFilter
	 * follows alpha alone here, so an alpha of 1 turns the filter off even after a setColor tint.
	 */
	public final void setAlpha(float f){
		alpha=f;
		if(alpha<0)alpha=0;
		if(alpha>1)alpha=1;
		this.color.alpha=alpha;
		colorFilter=alpha!=1f;
	}
	public final void setId(int id){
		this.id=id;
	}
	public float getY() {
		return y;
	}
	/**
	 * Absolute position. draw never translates by it; subclasses use it in drawContent, as
	 * TextNode does.
	 */
	private float y,x;
	/**
	 * 设置坐标,并把位移同步到三层子节点
	 */
	public final void setPosition(float x,float y){
		try {
			// The delta is taken from the old x. Moving from 10 to 25 shifts every descendant down
			// to three levels by 15; deeper levels do not move.
			float fx=x-this.x;this.x = x;
			for(Node child:children){
				child.x+=fx;
				for(Node grandchild:child.children){
					grandchild.x+=fx;
					for(Node greatGrandchild:grandchild.children){
						greatGrandchild.x+=fx;
					}
				}
			}
			float fy=y-this.getY();this.y = y;
			for(Node child:children){
				child.setY(child.getY()+fy);
				for(Node grandchild:child.children){
					grandchild.setY(grandchild.getY()+fy);
					for(Node greatGrandchild:grandchild.children){
						greatGrandchild.setY(greatGrandchild.getY()+fy);
					}
				}
			}
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}
	}
	public final float getX() {
		return x;
	}
	public final void setX(float x) {
		this.x = x;
	}
	public final void setY(float y) {
		this.y = y;
	}
	public final void setVisible(boolean visible){
		this.visible=visible;
	}
	public final void update(){
		// A paused or hidden node skips its animations, onUpdate and every child's update.
		if(paused||!visible)return;
		if(fading){
			// Alpha steps toward targetAlpha and is clamped there. From 0.2 with step 0.3 toward
			// 0.6, it goes to 0.5 and then 0.6. Reaching equality ends the fade and passes fadeTag
			// to the listener.
			if(fadeDirection==0){
				setAlpha(alpha+alphaStep);
				if(alpha>targetAlpha)setAlpha(targetAlpha);
			}
			if(fadeDirection==1){
				setAlpha(alpha-alphaStep);
				if (alpha < targetAlpha)setAlpha(targetAlpha);
			}
			if(alpha==targetAlpha){
				fading=false;
				fadeDirection=-1;
				if (getFadeEndListener() != null) {
					getFadeEndListener().onFadeEnd(fadeTag);
				}
			}
		}
		if(moving){
			// The step is added before the offset is applied, which makes the motion accelerate.
			// The move ends only on a frame where both axes report reaching their target.
			offsetX+=stepX;
			offsetY+=stepY;
			boolean xMoved=animateX(offsetX, targetX);
			boolean yMoved=animateY(offsetY, targetY);
			if(xMoved&&yMoved){
				moving=false;
				if(getMoveEndListener()!=null){
					getMoveEndListener().onMoveEnd(moveTag);
				}
			}
		}
		if(scaling){
			// Both scales move by scaleStep and are clamped at targetScale. The scale finishes
			// once both equal the target.
			if(scaleDirection==0){
				setScaleX(scaleX+scaleStep);
				setScaleY(scaleY + scaleStep);
				if (scaleX > targetScale)
					setScaleX(targetScale);
				if (scaleY > targetScale)
					setScaleY(targetScale);
			}
			if (scaleDirection == 1) {
				setScaleX(scaleX - scaleStep);
				setScaleY(scaleY - scaleStep);
				if (scaleX < targetScale)
					setScaleX(targetScale);
				if (scaleY < targetScale)
					setScaleY(targetScale);
			}
			if (scaleX == targetScale && scaleY == targetScale) {
				scaling = false;
				scaleDirection = -1;
				if (getScaleEndListener()!= null) {
					getScaleEndListener().onScaleEnd();
				}
			}
		}
		// Each frame flips the y offset between +amplitude and -amplitude. After shakeCount frames
		// the offset returns to 0 and the next round is two frames shorter, so a count of 6 gives
		// rounds of 6, 4 and 2 frames. Bouncing is not advanced while a shake runs.
		if(shakeCount>0){
			shakeFrame++;
			if(shakeFrame%2==0){
				setOffset(shakeAxis==0?0:-shakeAmplitude, shakeAxis==0?-shakeAmplitude:0);
			}else{
				setOffset(shakeAxis==0?0:shakeAmplitude, shakeAxis==0?shakeAmplitude:0);
			}
			if(shakeFrame>=shakeCount){
				shakeCount-=2;
				if(shakeCount<0)shakeCount=0;
				shakeFrame=0;
				setOffset(0, 0);
			}
		}else{
			if (bouncing) {
				// Velocity gains accel times the frame number, so with accel 1 it grows by 1, 2, 3
				// and so on. The offset is clamped to bounceX/bounceY once it passes them in the
				// direction of travel.
				bounceFrame++;
				velocityX += accelX * bounceFrame;
				velocityY += accelY * bounceFrame;
				setOffsetX(translateX + velocityX);
				setOffsetY(translateY + velocityY);
				if (velocityX < 0 ? translateX < bounceX : translateX > bounceX)
					setOffsetX(bounceX);
				if (velocityY < 0 ? translateY < bounceY : translateY > bounceY)
					setOffsetY(bounceY);
				if (translateX == bounceX && translateY == bounceY) {
					bouncing = false;
					if (getBounceEndListener()!= null) {
						getBounceEndListener();
					}
				}
			}
		}
		// onUpdate runs after this node's own animations and before its children update.
		onUpdate();
		// When a removal sets childrenChanged, the loop restarts at the first child, so some
		// children can update twice in that frame.
		for (int i = 0;i < children.size(); i++) {
			if (childrenChanged) {
				childrenChanged = false;
				i = 0;
			}
			children.get(i).update();
		}
	}
	public void onUpdate() {
	}
	public void drawContent(GL10 gl){
	}
	public final int getIndex(){
		return index;
	}
	public final Node getParent() {
		return parent;
	}
	public final void setScaleX(float f){
		// scales is only ever switched on here, so once a scale other than 1 has been set, draw
		// keeps calling glScalef.
		this.scaleX = f;
		if(!scales)
			scales = scaleX != 1f;
	}
	public final void setScaleY(float f){
		this.scaleY = f;
		if(!scales)
			scales = scaleY != 1f;
	}
	public final void setRotation(int rotation){
		this.rotation =rotation;
		this.rotates =this.rotation !=0;
	}
	/**
	 * pivotOffset is recomputed only when both sides are nonzero. A 100×40 node with a centre
	 * pivot gets (50, 20); a zero side keeps the old offset.
	 */
	public final void setSize(float width,float height)
	{
		size.width=width;
		size.height=height;
		if(size.width!=0&&size.height!=0){
			pivotOffset.x = size.width*pivot.x;
			pivotOffset.y = size.height*pivot.y;
		}
	}
	public final void setPivotOffset(float x,float y)
	{
		pivotOffset.x=x;
		pivotOffset.y=y;
	}
	public final void setTag(String s) {
		tag = s;
	}
	/**
	 * Follows the same rule as setSize: the offset is recomputed only when the size is known.
	 */
	public final void setPivot(float x, float y){
		pivot = new PointF(x, y);
		if(size.width!=0&&size.height!=0){
			pivotOffset.x = size.width*pivot.x;
			pivotOffset.y = size.height*pivot.y;
		}
	}
	public final ArrayList<Node> getChildren() {
		return children;
	}
	public final void setScissor(boolean flag){
		scissorOn = flag;
	}
	/**
	 * Turns a game-space rect into a GL scissor box. It scales by the engine's scale and flips y
	 * against GameConfig.screenHeight, because GL measures from the bottom. On a 480-high screen,
	 * top 0 and bottom 100 become 380 and 480 before scaling.
	 */
	public void setBounds(Rect rect) {
		bounds = rect;
		scissorRect.left = (int) (rect.left * GameEngine.getInstance().getScale().x);
		scissorRect.right = (int) (rect.right * GameEngine.getInstance().getScale().x);
		scissorRect.top = (int) ( (GameConfig.screenHeight -rect.bottom) * GameEngine.getInstance().getScale().y);
		scissorRect.bottom = (int) ( (GameConfig.screenHeight -rect.top) * GameEngine.getInstance().getScale().y);
	}
	/**
	 * Hides the node and releases its whole subtree through removeAll(true). TextNode's override
	 * frees only its texture.
	 */
	public void release(GL10 gl){
		this.visible=false;
		removeAll(true);
	}
	/**
	 * For an index inside the list, this shifts later entries up by one, renumbers them and
	 * re-appends the old last entry. addChild always passes children.size(), so it takes the
	 * append branch.
	 */
	private void insertChild(Node node, int index){
		if(index<children.size()){
			node.index=index;
			Node last=children.get(children.size()-1);
			for(int i=children.size()-1;i>index;i--){
				Node tmp=children.get(i-1);
				tmp.index=i;
				children.set(i, tmp);
			}
			children.set(index, node);
			children.add(last);
			last.index=children.size()-1;
		}else{
			children.add(children.size(),node);
			node.index=children.size()-1;
		}
	}
	/**
	 * Rejects null and nodes that already have a parent, printing a message in each case. A new
	 * child is appended, so it draws last, and it is made visible.
	 */
	public final void addChild(Node childNode){
		if(childNode==null){
			System.out.println("child is null");
			return;
		}
		int zOrder=children.size();
		if(childNode.parent!=null){
			System.out.println(childNode.tag+"已经有了父亲了");
			return;
		}
		if(children==null){
			children=new ArrayList(4);
		}
		insertChild(childNode, zOrder);
		childNode.parent=this;
		childNode.setVisible(true);
	}
	/**
	 * Acts only on a direct child. Indices are renumbered afterwards in every case so that they
	 * match list positions.
	 */
	public final void removeChild(Node childNode,boolean cleanup){
		if(childNode==null)return ;
		if(children.contains(childNode)){
			children.remove(childNode);
			childNode.parent=null;
			childNode.setVisible(false);
			childrenChanged=true;
			// cleanup also frees the removed child's GL resources through release.
			if(cleanup)childNode.release(GameEngine.getInstance().getGL());
		}
		for (int i = 0; i < children.size(); i++) {
			Node node = children.get(i);
			 node.index= i;
		}
	}
	/**
	 * With cleanup, each child's release runs. Without it, the subtree is detached level by level
	 * and visibility is left unchanged.
	 */
	public final void removeAll(boolean cleanup) {
		for (int i = 0; i < children.size(); i++) {
			Node child = children.get(i);
			child.parent = null;
			if(cleanup){
				child.release(GameEngine.getInstance().getGL());
			}else{
				child.removeAll(cleanup);
			}
		}
		children.clear();
	}
	/**
	 * Searches only direct children and returns the first whose tag equals strTag. A null tag or
	 * no match gives null.
	 */
	public final Node findChild(String strTag){
		Node child=null;
		if(strTag==null){
			System.out.println("strTag=" + strTag);
			return null;
		}
		if(children!=null)
			for(int i=0;i<children.size();i++){
				child=children.get(i);
				if(child.tag.equals(strTag))
					return child;
			}
		return null;
	}
	public final void swapChildren(int index1,int index2)
	{
		// Both indices must lie within 0..size-1; otherwise it only prints a message. The stored
		// index fields are swapped along with the entries.
		if(index1>=0&&index2>=0&&index1<=children.size()-1&&index2<=children.size()-1)
		{
			Node tmp;
			tmp=children.get(index1);
			(children.get(index2)).index=index1;
			children.set(index1, children.get(index2));
			tmp.index=index2;
			children.set(index2, tmp);
		}
		else
		    System.out.println(" childs out size");
	}
	/**
	 * Ignored when the node is already at the target or a move is running. The move is seeded from
	 * computeVelocity twice: distance gives the first offset and speed gives the per-frame
	 * increment. update then carries the move out.
	 */
	public final void moveTo(int tag, float targetX, float targetY, float distance, float speed){
		if (this.x == targetX && this.getY() == targetY) {
			return;
		}
		if (!moving) {
			moveTag = tag;
			moving = true;
			this.targetX = targetX;
			this.targetY = targetY;
			float[] ds = MathUtil.computeVelocity(distance,targetX, targetY, x, getY());
			this.offsetX = ds[0];
			this.offsetY = ds[1];
			ds = MathUtil.computeVelocity(speed,targetX, targetY, x, getY());
			this.stepX = ds[0];
			this.stepY = ds[1];
		}
	}
	/**
	 * Ignored when alpha already equals the target or a fade is running. The direction comes from
	 * comparing the current alpha with the target.
	 */
	public final void fadeTo(int tag,float alpha,float speed){
		if (this.alpha == alpha) {
			return;
		}
		if (!fading) {
			fadeTag = tag;
			fading=true;
			targetAlpha = alpha;
			this.alphaStep = speed;
			if (this.alpha < targetAlpha)
				fadeDirection = 0;
			if (this.alpha > targetAlpha)
				fadeDirection = 1;
		}
	}
	/**
	 * Stops a move without notifying the move-end listener.
	 */
	public final void reset() {
		this.moving = false;
		this.moveTag = 0;
		this.targetX = 0.0F;
		this.targetY = 0.0F;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.stepX = 0.0F;
		this.stepY = 0.0F;
	}
	private void setOffset(float x, float y){
		this.translateX=x;
		this.translateY=y;
		// translates is kept true only while some offset is nonzero, so draw skips glTranslatef at
		// rest.
		if(translateX==0&&translateY==0)translates=false;
		else translates=true;
	}
	private void setOffsetX(float x){
		this.translateX=x;
		translates=translateY!=0||translateX!=0;
	}
	private void setOffsetY(float y){
		this.translateY=y;
		translates=translateY!=0||translateX!=0;
	}
	public final void draw(GL10 gl){
		// A disabled or hidden node skips its whole subtree. Push and pop bracket this node, so
		// its offset, rotation and scale also apply to its children.
		if(!enabled||!visible)return;
		gl.glPushMatrix();
		if(scissorOn){
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			gl.glScissor(scissorRect.left, scissorRect.top, scissorRect.right - scissorRect.left,scissorRect.bottom - scissorRect.top);
		}
		if(translates)gl.glTranslatef(translateX, translateY, 0.0f);
		if(rotates||scales){
			// Rotation and scale happen about the pivot: the code translates to pivotOffset,
			// transforms, and translates back.
			gl.glTranslatef(pivotOffset.x, pivotOffset.y, 0.0f);
			if(rotates)gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
			if(scales)gl.glScalef(scaleX, scaleY, 1.0f);
			gl.glTranslatef(-pivotOffset.x, -pivotOffset.y, 0.0f);
		}
		if(colorFilter){
			// The colour stays current for everything drawn afterwards, children included, and is
			// reset to opaque white once they are done.
			gl.glColor4f(color.red, color.green, color.blue, color.alpha);
		}
		if(!drawAfter)
			drawContent(gl);
		for(int i=0;i<children.size();i++)
		{
			if(childrenChanged){
				childrenChanged=false;
				i=0;
			}
			children.get(i).draw(gl);
		}
		if(drawAfter)drawContent(gl);
		if(colorFilter){
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if(translates)gl.glTranslatef(-translateX, -translateY, 0.0f);
		if(scissorOn){
			gl.glDisable(GL10.GL_SCISSOR_TEST);
		}
		gl.glPopMatrix();
	}
	public final void setEnabled(boolean enabled){
		this.enabled=enabled;
	}
	/**
	 * Adds the delta to this node and three levels of descendants, the same way setPosition does.
	 */
	public final void moveBy(float x, float y) {
		try {
			this.x += x;
			for(Node child:children){
				child.x+=x;
				for(Node grandchild:child.children){
					grandchild.x+=x;
					for(Node greatGrandchild:grandchild.children){
						greatGrandchild.x+=x;
					}
				}
			}
			this.y = getY() + y;
			for(Node child:children){
				child.setY(child.getY()+y);
				for(Node grandchild:child.children){
					grandchild.setY(grandchild.getY()+y);
					for(Node greatGrandchild:grandchild.children){
						greatGrandchild.setY(greatGrandchild.getY()+y);
					}
				}
			}
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saves prevX for the node and three levels of descendants, then shifts them all by dX. If x
	 * reaches or passes the target, judged in dX's direction, x snaps to the target and
	 * descendants move by the clamped amount from prevX. With x 90, dX 20 and target 100, every
	 * descendant moves 10, not 20. Returns true only when the target is reached.
	 */
	private boolean animateX(float dX, float target) {
		try {
			prevX = x;
			for(Node child:children){
				child.prevX=child.x;
				for(Node grandchild:child.children){
					grandchild.prevX=grandchild.x;
					for(Node greatGrandchild:grandchild.children){
						greatGrandchild.prevX=greatGrandchild.x;
					}
				}
			}
			x += dX;
			for (Node child : children) {
				child.x += dX;
				for (Node grandchild : child.children) {
					grandchild.x += dX;
					for (Node greatGrandchild : grandchild.children) {
						greatGrandchild.x += dX;
					}
				}
			}
			if (dX < 0 ? (x <= target) : (x >= target)) {
				x = target;
				float extra = x - prevX;
				for (Node child : children) {
					child.x = (child.prevX + extra);
					for (Node grandchild : child.children) {
						grandchild.x= (grandchild.prevX + extra);
						for (Node greatGrandchild : grandchild.children) {
							greatGrandchild.x= (greatGrandchild.prevX + extra);
						}
					}
				}
				return true;
			}
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Mirrors animateX on the y axis, with prevY as the saved start.
	 */
	private boolean animateY(float dY, float target) {
		try {
			prevY = getY();
			for (Node child : children) {
				child.prevY=child.getY();
				for (Node grandchild : child.children) {
					grandchild.prevY=grandchild.getY();
					for (Node greatGrandchild : grandchild.children) {
						greatGrandchild.prevY=greatGrandchild.getY();
					}
				}
			}
			y = getY() + dY;
			for (Node child : children) {
				child.setY(child.getY()+dY);
				for (Node grandchild : child.children) {
					grandchild.setY(grandchild.getY()+dY);
					for (Node greatGrandchild : grandchild.children) {
						greatGrandchild.setY(greatGrandchild.getY()+dY);
					}
				}
			}
			if (dY < 0 ? (getY() <= target) : (getY() >= target)) {
				y = target;
				float extra = getY() - prevY;
				for (Node child : children) {
					child.setY(child.prevY + extra);
					for (Node grandchild : child.children) {
						grandchild.setY(grandchild.prevY + extra);
						for (Node greatGrandchild : grandchild.children) {
							greatGrandchild.setY(greatGrandchild.prevY + extra);
						}
					}
				}
				return true;
			}
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Starts a vertical shake and replaces any round in progress; update shortens each later round
	 * by two frames.
	 */
	public final void shake(int count, int amplitude) {
		shakeCount = count;
		shakeAmplitude = amplitude;
		shakeAxis = 0;
	}
}
