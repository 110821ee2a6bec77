package com.solromex;

import jjx.game.input.SceneCallback;

final class ChestLandingShake implements SceneCallback {
    final Enemy owner;

    ChestLandingShake(Enemy owner) {
        this.owner = owner;
    }

    @Override
    public final void onMoveEnd(int tag) {
        // Only the end of the chest's drop move, tag 1, shakes the scene.
        if (tag == 1) {
            this.owner.stage.shake(10, 12);
        }

    }

    @Override
    public final void onFadeEnd(int tag) {
    }

    @Override
    public final void onScaleEnd() {
    }
}
