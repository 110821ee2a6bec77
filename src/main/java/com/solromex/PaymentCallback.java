/*
 * Handles the three outcomes of a payment: success adds eight inventory items keyed to the
 * listener owner's chest type, saves the bags and shows a tip, while failure and cancel both show
 * the same failure toast.
 */
package com.solromex;

import com.c.PayCallback;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;

final class PaymentCallback implements PayCallback
{
    final KeyPurchaseListener game;


    PaymentCallback(KeyPurchaseListener listener)
    {
        this.game = listener;
    }


    @Override
    public final void onSuccess()
    {
        for(int count = 0; count < 8; ++count)
        {
            // The middle entry is chestType minus one, so chest type 3 adds {7, 2, 1} on each of
            // the eight passes.
            int[] item = new int[] {7, this.game.owner.chestType - 1, 1};
            InventoryManager.addItem(item, 2);
        }

        GameStorage.getInstance();
        GameStorage.savePackets();
        InventoryManager.showTip("购买成功！请查看背包药品栏！！谢谢！");
    }


    @Override
    public final void onFailure()
    {
        InventoryManager.showToast("支付失败！！", 0);
    }


    @Override
    public final void onCancel()
    {
        InventoryManager.showToast("支付失败！！", 0);
    }
}
