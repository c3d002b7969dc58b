/*
 * Checks the daily kural notification. Starting HomeActivity must schedule a repeating RTC_WAKEUP
 * alarm at the next 08:00. Firing the alarm must post notification 1 on the "channelID" channel.
 * That notification's content intent must open the same kural it shows. A second test expects 50
 * calls of GetKuralNotification to return 50 different kurals.
 */
package com.pelsavio.thirukkural

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.widget.TextView
import com.pelsavio.thirukkural.activity.HomeActivity
import com.pelsavio.thirukkural.activity.KuralExplanationActivity
import com.pelsavio.thirukkural.database.DatabaseAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DailyKuralTest {
    @Before fun setUp() = startApp()

    @Test
    fun dailyAlarmPostsTodaysKuralThatOpensItsExplanation() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val alarm = shadowOf(home.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // This is 08:00 today, or tomorrow if that time has passed. At 09:30 the expected trigger
        // is therefore 08:00 the next day.
        val nextEight = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            if (timeInMillis < System.currentTimeMillis()) add(Calendar.DATE, 1)
        }
        // Comparing whole seconds ignores any millisecond part of the scheduled time.
        assertEquals(nextEight.timeInMillis / 1000, alarm.triggerAtTime / 1000)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)

        // Sending the alarm's PendingIntent delivers it, and idle() lets the notification be
        // posted.
        alarm.operation!!.send()
        idle()
        val notifications = home.getSystemService(NotificationManager::class.java)
        assertNotNull(notifications.getNotificationChannel("channelID"))
        val notification = shadowOf(notifications).getNotification(1)!!
        assertEquals("Today's Kural", notification.extras.getString(Notification.EXTRA_TITLE))

        // The activity is started with the intent saved in the content PendingIntent, as a tap on
        // the notification would start it.
        val opened = Robolectric.buildActivity(KuralExplanationActivity::class.java,
            shadowOf(notification.contentIntent).savedIntent).setup().get()
        val lines = listOf(R.id.tvkurallineone, R.id.tvkurallinetwo)
            .joinToString("") { opened.findViewById<TextView>(it).text }
        // The notification text must equal line one and line two joined with no separator.
        assertEquals(lines, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aNotifiedKuralIsNotPickedAgain() {
        val database = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication())
        database.open()
        // Each call must return a kural that no earlier call returned, so 50 calls give 50
        // distinct ids.
        val picked = (1..50).map { database.GetKuralNotification().kuralID }
        assertEquals(50, picked.toSet().size)
    }
}
