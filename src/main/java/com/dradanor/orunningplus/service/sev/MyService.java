/*
 * Builds a women's-health reminder for menstrual-cycle or pregnancy tracking each time the service
 * is started, and re-arms an exact alarm through AlarmScheduler 30 seconds ahead. A background
 * thread reads the mode and reminder offsets from PreferenceStore and the dates and times from
 * UserManager's menstruation bean, then picks the notification text and works out a target
 * reminder minute. When a device is bound and the current minute matches that target, it posts an
 * ongoing notification and calls startForeground on the BleService instance. The alarm is
 * scheduled on the calling thread as soon as the thread is started, without waiting for it.
 */
package com.dradanor.orunningplus.service.sev;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.dradanor.orunningplus.manager.UserManager;
import app.core.base.task.alarm.AlarmScheduler;
import com.dradanor.orunningplus.utils.AppLogger;
import com.dradanor.orunningplus.utils.DateFormatUtil;
import com.dradanor.orunningplus.utils.PreferenceStore;
import app.shared.helper.common.CommonUtils;

import com.dradanor.avonsmart.R;
import com.dradanor.orunningplus.OSportApplciation;
import com.dradanor.orunningplus.function.welcome.WelcomeActivity;
import com.dradanor.orunningplus.service.BleService;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;

/**
 * Started-only service: all of its work happens in onStartCommand, and nothing keeps state between
 * starts except the shared preferences, user data and alarm fields it reads.
 */
public class MyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused by throwing, so clients can only start this service, never bind to
        // it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Each start does one reminder check on a new thread and schedules the next start, so repeated
     * starts act as a polling loop roughly every 30 seconds.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MyService", "run:输出生理周期====2");
        new Thread(() -> {
            Log.d("MyService", "run:输出生理周期====");
            String contextText;
            // MENSTRUAL_CYCLE_SETTING 1 selects the menstrual text; every other value, including
            // the default 0, falls through to the pregnancy text below.
            if (PreferenceStore.INSTANCE.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 1) {
                // REMINDTIMEDAY 0 uses the fixed date text; 1, 2 and any other value fill the
                // template with one day, two days or one week. String.replace swaps every literal
                // "%s", not just the first.
                if (PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 0) {
                    contextText = OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationMenstrualDate);
                } else if (PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 1) {
                    contextText = OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationMenstrual)
                            .replace("%s",
                                    OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationOneDay));
                } else if (PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 2) {
                    contextText = OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationMenstrual)
                            .replace("%s",
                                    OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationTwoDay));
                } else {
                    contextText = OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationMenstrual)
                            .replace("%s",
                                    OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationOneWeek));
                }
            } else {
                // Same choice as above, but keyed on PREGNANCY_REMIND_TIME_DAY and using the
                // due-date and reminder strings.
                if (PreferenceStore.INSTANCE.getInt("PREGNANCY_REMIND_TIME_DAY", 0) == 0) {
                    contextText = OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationDueDate);
                } else if (PreferenceStore.INSTANCE.getInt("PREGNANCY_REMIND_TIME_DAY", 0) == 1) {
                    contextText = OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationReminder)
                            .replace("%s",
                                    OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationOneDay));
                } else if (PreferenceStore.INSTANCE.getInt("PREGNANCY_REMIND_TIME_DAY", 0) == 2) {
                    contextText = OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationReminder)
                            .replace("%s",
                                    OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationTwoDay));
                } else {
                    contextText = OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationReminder)
                            .replace("%s",
                                    OSportApplciation.Companion.getContext().getString(R.string.womensHealth_notificationOneWeek));
                }
            }
            // With no bound device the whole check is skipped and no notification is built; the
            // alarm below is still scheduled.
            boolean bind = UserManager.getInstance().getDeviceInfo().isBind();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bind) {
                BleService service = BleService.Companion.getInstance();
                Context context = OSportApplciation.Companion.getContext();
                // Maps the stored option to a day count: 0, 1 and 2 keep their value, any other
                // value becomes 7.
                int remindDays = PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 0 ? 0
                        : PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 1 ? 1
                        : PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 2 ? 2 : 7;
                Date lastTimeMenstruation = UserManager.getInstance().getMenstruationBean().getLastTimeMenstruation();
                int periodMenstruation = UserManager.getInstance().getMenstruationBean().getPeriodMenstruation();
                // Starts at the current moment; if no last-menstruation or due date is stored, the
                // day offsets below are applied to today instead.
                Calendar calendar = Calendar.getInstance();
                int hourOfDay = 0;
                int minute = 0;
                if (PreferenceStore.INSTANCE.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 1) {
                    if (lastTimeMenstruation != null) {
                        calendar.setTime(lastTimeMenstruation);
                    }
                    hourOfDay = UserManager.getInstance().getMenstruationBean().getEndHour();
                    minute = UserManager.getInstance().getMenstruationBean().getEndMinute();
                    // Example: last period on March 1, period 28, REMINDTIMEDAY 2 gives 28 - 2 =
                    // 26 days, so the target is March 27 at the stored end hour and minute.
                    calendar.add(
                            Calendar.DAY_OF_MONTH,
                            periodMenstruation - remindDays
                    );
                } else if (PreferenceStore.INSTANCE.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 2) {
                    // The target here is the due date minus the pregnancy reminder-day offset.
                    Date pregnancyDueDate = UserManager.getInstance().getMenstruationBean().getPregnancyDueDate();
                    // Example: due date June 10 with PREGNANCY_REMIND_TIME_DAY 3 maps to 7 days,
                    // giving June 3. With no due date the calendar stays on today and no offset is
                    // applied.
                    if (pregnancyDueDate != null) {
                        calendar.setTime(pregnancyDueDate);
                        calendar.add(Calendar.DAY_OF_MONTH, -pregnancyReminderDays());
                    }
                    hourOfDay = UserManager.getInstance().getMenstruationBean().getPregnancyEndHour();
                    minute = UserManager.getInstance().getMenstruationBean().getPregnancyEndMinute();
                }
                // Only hour and minute are overwritten; seconds and milliseconds keep the current
                // time's values, which the minute-level comparison below ignores.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                DateFormatUtil.Companion dateUtil = DateFormatUtil.Companion;
                // Show the reminder only when the current minute matches the reminder time
                if ((PreferenceStore.INSTANCE.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 1
                        || PreferenceStore.INSTANCE.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 2)
                        && dateUtil.getDayOfYear(new Date()) == dateUtil.getDayOfYear(calendar.getTime())
                        && dateUtil.getMonth(new Date()) == dateUtil.getMonth(calendar.getTime())
                        && dateUtil.getDayOfMonth(new Date()) == dateUtil.getDayOfMonth(calendar.getTime())
                        && dateUtil.getHour(new Date()) == dateUtil.getHour(calendar.getTime())
                        && dateUtil.getMinute(new Date()) == dateUtil.getMinute(calendar.getTime())) {
                    // first_notice defaults to true when unset, so the event is posted through the
                    // default EventBus unless that preference has been stored as false.
                    if (PreferenceStore.INSTANCE.getBoolean("first_notice", true)) {
                        CommonUtils.sendEvent("event_change_notice", EventBus.getDefault());
                    }
                    String appName = OSportApplciation.Companion.getContext().getResources()
                            .getString(com.kct.command.R.string.app_name);
                    // The channel id matches the one passed to Notification.Builder below;
                    // creating a channel with an existing id does not add a second channel.
                    NotificationChannel channel = new NotificationChannel("com.dradanor.orunningplus", appName,
                            NotificationManager.IMPORTANCE_HIGH);
                    channel.setShowBadge(false);
                    service.getNotificationManager().createNotificationChannel(channel);
                    // Tapping the notification opens WelcomeActivity through the PendingIntent
                    // built below.
                    Intent notificationIntent = new Intent(OSportApplciation.Companion.getContext(), WelcomeActivity.class);
                    // Same 0/1/2/else-7 mapping as remindDays, read again from REMINDTIMEDAY.
                    int reminderDays;
                    if (PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 0) {
                        reminderDays = 0;
                    } else if (PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 1) {
                        reminderDays = 1;
                    } else if (PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) == 2) {
                        reminderDays = 2;
                    } else {
                        reminderDays = 7;
                    }
                    Date lastMenstruation = UserManager.getInstance().getMenstruationBean().getLastTimeMenstruation();
                    int period = UserManager.getInstance().getMenstruationBean().getPeriodMenstruation();
                    // Second calendar used only for the notification's displayed time through
                    // setWhen; when the relevant offset setting is 0 it is left at the current
                    // moment.
                    Calendar notificationCalendar = Calendar.getInstance();
                    if (PreferenceStore.INSTANCE.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 1) {
                        // Only a non-zero REMINDTIMEDAY moves this calendar to the computed
                        // reminder day and time.
                        if (PreferenceStore.INSTANCE.getInt("REMINDTIMEDAY", 0) != 0) {
                            if (lastMenstruation != null) {
                                notificationCalendar.setTime(lastMenstruation);
                            }
                            int endHour = UserManager.getInstance().getMenstruationBean().getEndHour();
                            int endMinute = UserManager.getInstance().getMenstruationBean().getEndMinute();
                            notificationCalendar.add(Calendar.DAY_OF_MONTH, period - reminderDays);
                            notificationCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                            notificationCalendar.set(Calendar.MINUTE, endMinute);
                        }
                    } else if (PreferenceStore.INSTANCE.getInt("MENSTRUAL_CYCLE_SETTING", 0) == 2
                            && PreferenceStore.INSTANCE.getInt("PREGNANCY_REMIND_TIME_DAY", 0) != 0) {
                        Date pregnancyDueDate = UserManager.getInstance().getMenstruationBean().getPregnancyDueDate();
                        if (pregnancyDueDate != null) {
                            notificationCalendar.setTime(pregnancyDueDate);
                            notificationCalendar.add(Calendar.DAY_OF_MONTH, -pregnancyReminderDays());
                        }
                        int pregnancyEndHour = UserManager.getInstance().getMenstruationBean().getPregnancyEndHour();
                        int pregnancyEndMinute = UserManager.getInstance().getMenstruationBean().getPregnancyEndMinute();
                        // The due date is moved back by the PREGNANCY_REMIND_TIME_DAY offset above.
                        notificationCalendar.set(Calendar.HOUR_OF_DAY, pregnancyEndHour);
                        notificationCalendar.set(Calendar.MINUTE, pregnancyEndMinute);
                    }
                    // Logs whether the manager is null, the current epoch millis and the computed
                    // notification time.
                    AppLogger.Companion.log("getNotification= " + (service.getNotificationManager() == null) + " +"
                            + System.currentTimeMillis() + '+' + notificationCalendar.getTime() + ' ');
                    // The notification is ongoing, so it stays until removed; its content text is
                    // the string chosen at the top of the thread.
                    Notification notification = new Notification.Builder(context, "com.dradanor.orunningplus")
                            .setContentIntent(PendingIntent.getActivity(OSportApplciation.Companion.getContext(), 0,
                                    notificationIntent, 0))
                            .setContentTitle(appName)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentText(contextText)
                            .setSubText(OSportApplciation.Companion.getContext().getResources()
                                    .getString(R.string.settings_womensHealth))
                            .setOngoing(true)
                            .setWhen(notificationCalendar.getTime().getTime())
                            .build();
                    // startForeground is called on the BleService instance with its
                    // notificationId, not on this service, so a later match reuses that id and
                    // replaces the notification instead of adding one.
                    service.startForeground(service.notificationId, notification);
                }
                Log.d("", "输出到了");
            }
        }).start();
        // Schedule the next run 30 seconds from now
        AlarmScheduler.init(getApplicationContext());
        // From API 23 the alarm uses elapsed real time and may fire while the device is idle, and
        // it is set only if pendingIntent is non-null; below API 23 it uses wall-clock time
        // through setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AlarmScheduler.pendingIntent != null) {
                AlarmScheduler.alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 30000L,
                        AlarmScheduler.pendingIntent
                );
            }
        } else {
            AlarmScheduler.alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 30000L,
                    AlarmScheduler.pendingIntent
            );
        }
        // Returns the base Service result for these arguments, which decides how the system treats
        // a killed service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Maps PREGNANCY_REMIND_TIME_DAY the same way as the menstrual offset: 0, 1 and 2 are kept and
     * any other value becomes 7. Example: a stored 3 yields 7.
     */
    private static int pregnancyReminderDays() {
        int setting = PreferenceStore.INSTANCE.getInt("PREGNANCY_REMIND_TIME_DAY", 0);
        return setting == 0 ? 0 : setting == 1 ? 1 : setting == 2 ? 2 : 7;
    }

}
