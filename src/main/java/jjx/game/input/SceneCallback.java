package jjx.game.input;

/**
 * Told when a node's scale, move or fade animation ends; the value is the tag given to moveTo or
 * fadeTo.
 */
public interface SceneCallback {
    void onScaleEnd();
    
    void onMoveEnd(int tag);
    
    void onFadeEnd(int tag);
}
