import java.io.IOException;

/** Intro comic, story dialogues, touch tutorial, tutorial stages. */
class StoryAssets extends AssetGen {
    static void make() throws IOException {
    }
}
