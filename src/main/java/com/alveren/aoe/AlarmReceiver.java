/*
 * Receives the alarm broadcasts that AppActivity schedules and posts one of three notifications,
 * chosen by the boolean extras on the intent. The stamina extra is checked before the normal one.
 * An intent with neither extra gets the rotating daily message, whose text index comes from the
 * login counter stored in preferences. Every notification opens AppActivity when tapped and is
 * posted under its own fixed id, so a new notification of a kind replaces the previous one of that
 * kind. AppActivity cancels all of these ids when it starts.
 */
package com.alveren.aoe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception thrown while building or posting a notification is caught here, so the
        // broadcast ends without a notification instead of propagating out of onReceive.
        try {
            // Both extras default to false, so the daily alarm from registerNotification, which
            // carries no extras, falls through to showNotification.
            boolean isStaminaNotification = intent.getBooleanExtra("isBroadcastStamina", false);
            boolean isNormalBC = intent.getBooleanExtra("isNormalBC", false);
            if (isStaminaNotification) {
                showStaminaNotification(context);
            } else if (isNormalBC) {
                showNormalNotification(context, 1);
            } else {
                showNotification(context);
            }
        } catch (Exception e) {
        }
    }

    protected void showNotification(Context context) {
        String Title = "";
        String Text[] = {
                "", "", "", "",
                "", "", "", "",
                "", "", "", "",
                "", "", "",};
        String TextEnd = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
        // The index is one past the login counter saved by the award-claimed handler, wrapped by
        // the 15 entries. A counter of 14 gives 15 % 15 = 0, and with no saved counter the index
        // is 1.
        int nIndex = (context.getSharedPreferences("default", Context.MODE_PRIVATE)
                .getInt("LoginCounter", 0) + 1) % Text.length;
        Notification noti = new Notification(R.drawable.noti, "",
                System.currentTimeMillis());
        noti.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.noti);

        Intent resultIntent = new Intent(context, AppActivity.class);

        // Adding AppActivity's declared parents to the back stack lets the tap open AppActivity
        // with ordinary back navigation. Request code 0 with FLAG_UPDATE_CURRENT gives all three
        // notification kinds one shared PendingIntent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(AppActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        noti.setLatestEventInfo(context, "", Title + Text[nIndex] + TextEnd, resultPendingIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 19820124 is the first of the five ids that AppActivity cancels on start-up, so
        // opening the game clears this notification.
        manager.notify(19820124, noti);
    }

    private void showStaminaNotification(Context context) {
        String Title = "";
        String Text[] = {""};
        int nIndex = 0;
        Notification noti = new Notification(R.drawable.noti, "",
                System.currentTimeMillis());
        noti.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.noti);

        Intent resultIntent = new Intent(context, AppActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(AppActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        noti.setLatestEventInfo(context, "", Title + Text[nIndex], resultPendingIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses a separate id, so it coexists with the daily and normal notifications instead of
        // replacing them.
        manager.notify(19820125, noti);
    }

    private void showNormalNotification(Context context, int normalBC) {
        String Title = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
        String Text[] = { ""};
        int nIndex = 0;
        Notification noti = new Notification(R.drawable.noti, "",
                System.currentTimeMillis());
        noti.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.noti);
        Intent resultIntent = new Intent(context, AppActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(AppActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        noti.setLatestEventInfo(context, "", Title + Text[nIndex], resultPendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also falls within the range AppActivity cancels in onCreateView.
        manager.notify(19820126, noti);
    }
}
