/*
 * Stand-in for the SMS billing SDK (mm.sms.purchasesdk), which no registry serves. No SMS is sent: init is
 * answered as done, and every order is answered unpaid (ORDER_FAILED) unless a test's own call to
 * answerPaid(true) says otherwise. Answers arrive on the main thread, as the SDK's did.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class SMSPurchase {
    public static final int INIT_OK = 100;
    public static final int ORDER_OK = 1001;
    public static final int ORDER_FAILED = 1002;

    private static SMSPurchase instance;
    private static boolean paid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;

    public static synchronized SMSPurchase getInstance() {
        if (instance == null) {
            instance = new SMSPurchase();
        }
        return instance;
    }

    /** For tests only: whether the next orders are answered paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public void setAppInfo(String appId, String appKey) throws Exception {
        this.appId = appId;
    }

    public void smsInit(Context context, final OnSMSPurchaseListener listener) throws Exception {
        handler.post(new Runnable() {
            public void run() {
                listener.onInitFinish(INIT_OK);
            }
        });
    }

    public void smsOrder(Context context, final String payCode, final OnSMSPurchaseListener listener) {
        final boolean answer = paid;
        handler.post(new Runnable() {
            public void run() {
                if (!answer) {
                    listener.onBillingFinish(ORDER_FAILED, null);
                    return;
                }
                HashMap<String, String> result = new HashMap<String, String>();
                result.put("Paycode", payCode);
                result.put("TradeID", appId + System.currentTimeMillis());
                listener.onBillingFinish(ORDER_OK, result);
            }
        });
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK:
                return "初始化成功";
            case ORDER_OK:
                return "订购成功";
            default:
                return "订购失败(" + code + ")";
        }
    }
}
