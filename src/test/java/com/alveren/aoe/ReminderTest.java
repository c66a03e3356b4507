/*
 * Tests the reminder chain. awardClaimed stores the login counter and schedules two daily
 * repeating alarms aimed at AlarmReceiver. broadcastStamina adds a one-shot alarm. The receiver
 * turns each kind of intent into a notification that opens AppActivity. Starting the activity
 * again clears those notifications. The alarms are told apart by the boolean extras on their
 * intents.
 */
package com.alveren.aoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Reads the intent wrapped in the alarm's PendingIntent; its extras show which reminder the
     * alarm is.
     */
    private static Intent savedIntent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void awardClaimedStoresCounterAndSchedulesDailyAndNormalThenStaminaAddsOne() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Taken before the call, so trigger times are checked against it within a 5000 ms
        // tolerance.
        long now = System.currentTimeMillis();
        AppActivity.awardClaimed(4);
        ShadowLooper.idleMainLooper();
        // The counter passed to awardClaimed is stored in the "default" preferences under
        // LoginCounter.
        assertEquals(4, activity.getSharedPreferences("default", Context.MODE_PRIVATE).getInt("LoginCounter", 0));
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmReceiver.class.getName(), savedIntent(alarm).getComponent().getClassName());
            // Both alarms repeat once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            if (savedIntent(alarm).getBooleanExtra("isNormalBC", false)) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                int hour = at.get(Calendar.HOUR_OF_DAY);
                // The normal reminder's trigger is accepted at 12, 20 or 21 o'clock local time.
                assertTrue("normal reminder at " + at.getTime(), hour == 12 || hour == 20 || hour == 21);
            } else {
                // The other alarm first fires 23 hours after the call: 23*60*60*1000 = 82,800,000
                // ms.
                assertEquals(now + 23 * 60 * 60 * 1000, alarm.getTriggerAtMs(), 5000);
            }
        }

        // 90000 ms means the reminder should fire about 90 s after now.
        AppActivity.broadcastStamina(90000);
        ShadowLooper.idleMainLooper();
        scheduled = shadowOf(alarms).getScheduledAlarms();
        // Three alarms means the stamina alarm was added and the two daily ones were kept.
        assertEquals(3, scheduled.size());
        ScheduledAlarm stamina = scheduled.stream().filter(a -> savedIntent(a).getBooleanExtra("isBroadcastStamina", false))
                .findFirst().get();
        assertEquals(now + 90000, stamina.getTriggerAtMs(), 5000);
        // An interval of 0 marks a one-shot alarm.
        assertEquals("stamina reminder fires once", 0, stamina.getIntervalMs());
    }

    @Test
    public void receiverPostsEachReminderOpeningTheGameAndStartCancelsThem() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        AlarmReceiver receiver = new AlarmReceiver();
        // Three intents: one with the stamina extra, one with the normal extra, and one with
        // neither. The third is sent after LoginCounter is set to 14.
        receiver.onReceive(context, new Intent().putExtra("isBroadcastStamina", true));
        receiver.onReceive(context, new Intent().putExtra("isNormalBC", true));
        context.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putInt("LoginCounter", 14).commit();
        receiver.onReceive(context, new Intent());
        // Each of the three ids must hold its own notification.
        for (int id : new int[] {19820125, 19820126, 19820124}) {
            Notification notification = shadowOf(manager).getNotification(id);
            // A content intent can carry a stack of intents, and the last one is the activity
            // started on top, so that one must be AppActivity.
            Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
            assertEquals(AppActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        }
        assertEquals(3, shadowOf(manager).size());

        // Launching the game should cancel all three notifications.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(0, shadowOf(manager).size());
    }
}
