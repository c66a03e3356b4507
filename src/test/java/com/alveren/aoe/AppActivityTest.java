/*
 * Robolectric tests that call AppActivity's static entry points and check the results through
 * shadows: the content view, window flags, dialogs, a system property, the finishing state, and
 * log lines written by the SDK stubs. Each test builds its own resumed activity, and
 * AppActivity.getinstance() is expected to return it. After a static call, the tests idle the main
 * looper so that anything posted to it has run before the asserts.
 */
package com.alveren.aoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * setup() takes the activity through create, start and resume and makes it visible, so window
     * flags and the content view are in place.
     */
    private static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Only messages equal to msg are counted, so any change to a logged text makes the count 0.
     */
    private static long logCount(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void startShowsTheGameViewFullScreen() {
        AppActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The flag is one bit in the window flags, so a non-zero AND means the screen is kept on.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        assertEquals(activity, AppActivity.getinstance());
    }

    @Test
    public void versionAndDeviceInformation() {
        AppActivity activity = start();
        assertEquals("1.0", AppActivity.getAppVersion2());
        assertEquals(Build.MODEL, activity.getDeviceType());
        assertEquals(Build.VERSION.RELEASE, activity.getAndroidOsVersion());
        // The country code is joined to the SDK level with nothing between them; for example,
        // country "US" on SDK 28 gives "US28".
        assertEquals(Locale.getDefault().getCountry() + Build.VERSION.SDK_INT, activity.getAndroidSdkVersion());
    }

    @Test
    public void unpaidPaymentShowsPayCodeAndErrorPaidOneAddsCrystals() {
        start();
        // The stub pays only when EgamePay.paid is true, so this call takes the payFailed path.
        // The dialog text must contain the pay code "TOOL6" and end with ERROR_NOT_PAID (-1).
        AppActivity.payment(9);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("TOOL6") && message.endsWith("" + EgamePay.ERROR_NOT_PAID));

        // Clears the first dialog, so the null check below sees only what the successful payment
        // shows.
        ShadowAlertDialog.reset();
        // paid is static and shared, so the finally block resets it even if the call throws, and
        // other tests keep the unpaid path.
        EgamePay.paid = true;
        try {
            AppActivity.payment(16);
            ShadowLooper.idleMainLooper();
        } finally {
            EgamePay.paid = false;
        }
        // On success the crystal amount is published as a system property; payment(16) is expected
        // to store "16".
        assertEquals("16", System.getProperty("aoe.addCrystal"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exitGameFinishesTheActivity() {
        AppActivity activity = start();
        AppActivity.exitGame();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGameAsksEgamePay() {
        start();
        AppActivity.moreGame();
        ShadowLooper.idleMainLooper();
        assertEquals(1, logCount("EgamePay", "moreGame asked"));
    }

    @Test
    public void analyticsReachUmengAndEgameAgent() throws InterruptedException {
        // Debug mode makes the agent log the warnings that are counted below.
        MobclickAgent.setDebugMode(true);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // An empty level name should give exactly one "null or empty" warning.
        AppActivity.startLevel("");
        AppActivity.startLevel("1");
        AppActivity.finishLevel("1");
        // finishLevel ends level 1, so failLevel follows with no level started. This should give
        // exactly one "called before startLevel" warning.
        AppActivity.failLevel("1");
        AppActivity.payLog(6, "order", 1, 6, 1);
        AppActivity.buyLog("crystal", 1, 6);
        AppActivity.eventLog("event");
        // Pausing should reach EgameAgent.onPause; the resume done by setup() gave the single
        // onResume.
        controller.pause();
        String levelNotStarted = "finishLevel(or failLevel) called before startLevel";
        // Polls every 50 ms for at most 600 rounds (30 s) until the warning shows, so slow logging
        // does not make the counts fail.
        for (int i = 0; i < 600 && logCount("MobclickAgent", levelNotStarted) == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, logCount("MobclickAgent", levelNotStarted));
        assertEquals(1, logCount("MobclickAgent", "Input string is null or empty"));
        // No init warning shows that the activity set up the game agent before the level calls.
        assertEquals(0, logCount("MobclickAgent", "UMGameAgent.init(Context) should be called before any game api"));
        assertEquals(1, logCount("EgameAgent", "onResume"));
        assertEquals(1, logCount("EgameAgent", "onPause"));
    }
}
