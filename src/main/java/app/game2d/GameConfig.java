package app.game2d;

/**
 * configurable constants, please note these are shared resources 
 *
 */
public final class GameConfig {
	public static boolean debugEnabled = false;
	/**
	 * reference screen width in virtual units
	 */
	public static float screenWidth = 800;
	/**
	 * reference screen height in virtual units
	 */
	public static float screenHeight = 480;
	/**
	 * prints the frame time of each frame when enabled
	 */
	public static boolean showFps = false;
	/**
	 * time assigned to process each frame in milliseconds
	 */
	public static int frameIntervalMs=16;
}
