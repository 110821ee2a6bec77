import java.io.IOException;

/** In-game menu, role, equipment, skills, settings and shops. */
class GameMenuAssets extends AssetGen {
    static void make() throws IOException {
    }
}
