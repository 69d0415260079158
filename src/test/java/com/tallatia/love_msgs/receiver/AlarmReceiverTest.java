/*
 * Robolectric tests for the daily reminder: the alarm that starting the app schedules, the
 * settings switch that cancels and restores it, and the notification a fired receiver posts. The
 * flag notifyE in MsgEnMyPref is true when reminders are off, so an unset flag means on. Alarms
 * and notifications are read back through Robolectric's shadows of AlarmManager and
 * NotificationManager.
 */
package com.tallatia.love_msgs.receiver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Switch;

import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.StartApp;
import com.tallatia.love_msgs.activity.SingleMessagePagerActivity;
import com.tallatia.love_msgs.db.DatabaseHelper;
import com.tallatia.love_msgs.model.MsgModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.tallatia.love_msgs.MessageActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /**
     * JUnit makes a new instance for each test, so this holds the application of the test being
     * run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MsgEnMyPref", 0);
    }

    @Test
    public void startSchedulesTheDailyAlarmWhileNotificationsAreOn() throws Exception {
        StartApp.launch();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm repeats every AlarmManager.INTERVAL_DAY milliseconds, and its PendingIntent
        // must target AlarmReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void startLeavesTheAlarmOffOnceTurnedOff() throws Exception {
        // Written before launch, so start-up must find reminders off and schedule nothing.
        prefs().edit().putBoolean("notifyE", true).commit();
        StartApp.launch();
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void settingsSwitchCancelsAndSetsTheAlarm() throws Exception {
        Activity activity = StartApp.launch();
        Switch notifications = (Switch) activity.findViewById(R.id.switch1);

        // Checking the switch turns reminders off: it stores notifyE as true and cancels the
        // alarm; unchecking stores false and schedules it again.
        notifications.setChecked(true);
        assertNull(alarms().getNextScheduledAlarm());
        assertTrue(prefs().getBoolean("notifyE", false));

        notifications.setChecked(false);
        assertNotNull(alarms().getNextScheduledAlarm());
        assertFalse(prefs().getBoolean("notifyE", true));
    }

    @Test
    public void firedAlarmNotifiesAStoredMessageThatOpensInThePager() throws Exception {
        // The receiver is called directly, so no alarm has to fire.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();

        // The content intent must open the pager, and its catID and msgID extras must name a
        // stored message whose text is the notification's.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SingleMessagePagerActivity.class.getName(), open.getComponent().getClassName());
        boolean found = false;
        for (Object msg : new DatabaseHelper(app).getMsgsByCatID(open.getStringExtra("catID"))) {
            found |= ((MsgModel) msg).get_id().equals(open.getStringExtra("msgID")) && ((MsgModel) msg).getMsg().equals(text);
        }
        assertTrue(found);
    }
}
