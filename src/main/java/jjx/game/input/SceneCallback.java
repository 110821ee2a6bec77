package jjx.game.input;

/**
 * Press, release and reset callbacks. Callers choose what value means.
 */
public interface SceneCallback {
    void onReset();
    
    void onPress(int value);
    
    void onRelease(int value);
}
