// Stand-in for the Egame channel check service (not served): init does nothing.
package cn.play.dserv;

import android.app.Activity;

public class CheckTool {
    public static void init(Activity activity) {
    }
}
