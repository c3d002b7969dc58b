/*
 * Receives the daily alarm broadcast and posts the notification that NotificationHelper builds,
 * always with id 1, so each new post replaces any earlier one still showing.
 */
package com.pelsavio.thirukkural.activity

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

class AlarmReceiver  : BroadcastReceiver()  {
    override fun onReceive(context: Context, intent: Intent?) {
        val notificationHelper = NotificationHelper(context)
        val nb: NotificationCompat.Builder? = notificationHelper.channelNotification
        if (nb != null) {
            val manager: NotificationManager? = notificationHelper.manager
            manager?.notify(1, nb.build())
        }
    }
}
