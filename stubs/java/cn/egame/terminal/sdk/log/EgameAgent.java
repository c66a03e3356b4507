// Stand-in for the Egame log agent (not served): it logs each call, as no log server is reached.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public class EgameAgent {
    public static void onResume(Context context) {
        Log.i("EgameAgent", "onResume");
    }

    public static void onPause(Context context) {
        Log.i("EgameAgent", "onPause");
    }
}
