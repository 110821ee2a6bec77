/*
 * Plays a sprite through animation states 0 to 8 at a frame delay of 4, looping state 0 and
 * playing the others once. When a one-shot state finishes, it signals the host dialogue scene's
 * dialog layer: states 1 to 6 call showDialog, state 7 calls begin(7), and state 8 starts a single
 * fade.
 */
package com.solromex;

import com.galvilin.DialogueScene;
import jjx.game.commn.Sprite;

public final class FlashEffect extends Sprite {
    private boolean fadeStarted;
    private DialogueScene host;

    public FlashEffect(String name, DialogueScene host) {
        super(name, host);
        this.host = host;
    }

    @Override
    public final void onUpdate() {
        this.setFrameDelay(this.state, 4);
        switch (this.state) {
            case 0:
                this.advanceFrame(0, true);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Six states share this branch. Each plays its own animation without looping, and
                // showDialog is called only on an update where advanceFrame returns true.
                if (this.advanceFrame(this.state, false)) {
                    this.host.dialogLayer.showDialog();
                }
                break;
            case 7:
                if (this.advanceFrame(this.state, false)) {
                    this.host.dialogLayer.begin(7);
                }
                break;
            case 8:
                // fadeStarted stops the fade from restarting on later updates and is never reset, so
                // an instance fades at most once.
                if (this.advanceFrame(8, false) && !this.fadeStarted) {
                    this.fadeStarted = true;
                    this.fadeTo(1, 0.0F, 0.03F);
                }
                break;
            default:
                break;
        }

    }
}
