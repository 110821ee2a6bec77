import java.io.IOException;

/** Village, world map, level screens, activation panels. */
class WorldAssets extends AssetGen {
    static void make() throws IOException {
    }
}
