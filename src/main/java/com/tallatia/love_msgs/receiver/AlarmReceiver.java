/*
 * Posts the daily notification: each time the alarm fires, it opens the bundled database and picks
 * one random message. The notification's tap opens SingleMessagePagerActivity at that message
 * through the catID and msgID extras. setAlarm and cancelAlarm build their PendingIntent through
 * the same alarmIntent method, which lets cancel match what set scheduled.
 */
package com.tallatia.love_msgs.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.activity.SingleMessagePagerActivity;
import com.tallatia.love_msgs.db.DatabaseHelper;
import com.tallatia.love_msgs.model.MsgModel;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The daily notification: setAlarm schedules this receiver once a day, and each time it fires it
 * shows a random message, whose tap opens that message in the pager.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Needed as a channel on Android 8.0 and later; the builder below posts to the same id.
     */
    private static final String CHANNEL_ID = "daily_message";
    /**
     * A fixed id, so a new day's notification replaces yesterday's if it is still showing.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper dbhelper = new DatabaseHelper(context);
        try {
            // Failure is only printed; the query below still runs.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<MsgModel> randomMsg = dbhelper.getRandomMsg();
        // An empty result posts no notification.
        if (randomMsg.isEmpty()) {
            return;
        }
        MsgModel msg = randomMsg.get(0);

        Intent open = new Intent(context, SingleMessagePagerActivity.class);
        // These extra keys are the ones SingleMessagePagerActivity reads.
        open.putExtra("catID", msg.getMsgCat());
        open.putExtra("msgID", msg.get_id());
        // A receiver's context has no task of its own, so the activity must start in a new one.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so even an older notification opens the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one that already exists changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg.getMsg())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getMsg()))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device; the first message comes one day after scheduling, then
        // daily, and since API 19 repeating alarms are inexact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                alarmIntent(context));
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context));
    }

    private PendingIntent alarmIntent(Context context) {
        // Same component, request code 0 and no extras each time, so the intents compare equal and
        // cancel finds the alarm that setAlarm set.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
    }
}
