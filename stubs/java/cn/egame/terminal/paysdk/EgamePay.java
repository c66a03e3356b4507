// Stand-in for the Egame billing SDK (not served): no store is reached, so every payment
// answers unpaid through payFailed. Only a test sets paid, to take the paySuccess path.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    public static final int ERROR_NOT_PAID = -1;
    public static boolean paid = false;

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, ERROR_NOT_PAID);
        }
    }

    /**
     * Always calls exit and never cancel, so exitGame finishes at once; the real SDK asks the user
     * first.
     */
    public static void exit(Activity activity, EgameExitListener listener) {
        listener.exit();
    }

    public static void moreGame(Activity activity) {
        Log.i("EgamePay", "moreGame asked");
    }
}
