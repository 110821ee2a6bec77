package com.galvilin;

import com.c.PayCallback;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;

/**
 * Outcome of the tutorial boss activation payment (code 0). Success records the activation and
 * the fight goes on; the boss's next landing starts the paid dialogue 41, the one Enemy picks
 * when payFlags[0] is set. Failure and cancel end as BossPayCallback.onCancel does.
 */
final class PurchaseCallback implements PayCallback {
	final BossPayCallback owner;

	PurchaseCallback(BossPayCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess() {
		InventoryManager.showToast("支付成功", 0);
		GameStorage.getInstance().payFlags[0] = true;
		GameStorage.getInstance().savePayFlags();
	}

	@Override
	public final void onFailure() {
		owner.onCancel();
	}

	@Override
	public final void onCancel() {
		owner.onCancel();
	}
}
