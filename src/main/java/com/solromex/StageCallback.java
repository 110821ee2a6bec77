package com.solromex;

import jjx.game.input.SceneCallback;

final class StageCallback implements SceneCallback {
    final Enemy owner;

    StageCallback(Enemy owner) {
        this.owner = owner;
    }

    @Override
    public final void onMoveEnd(int code) {
        // Only a press with code 1 has any effect; release and reset are ignored.
        if (code == 1) {
            this.owner.stage.shake(10, 12);
        }

    }

    @Override
    public final void onFadeEnd(int code) {
    }

    @Override
    public final void onScaleEnd() {
    }
}
