import java.io.IOException;

/** Battle HUD, hero, enemies, effects, stage maps. */
class BattleAssets extends AssetGen {
    static void make() throws IOException {
    }
}
