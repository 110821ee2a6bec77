/*
 * Stand-in for the SMS billing SDK's listener (mm.sms.purchasesdk, not served by any registry).
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
    void onInitFinish(int code);

    void onBillingFinish(int code, HashMap result);
}
