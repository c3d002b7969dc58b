/*
 * Builds the "Today's Kural" notification. As a ContextWrapper, its init registers a
 * high-importance channel on Android O and later, and the manager getter fetches the
 * NotificationManager once and keeps it. Each read of channelNotification queries one kural
 * through DatabaseAccess.GetKuralNotification and returns a builder whose tap opens
 * KuralExplanationActivity with that kural's pal, iyal, adhikaaram and first line. The caller
 * posts the builder through manager.
 */
package com.pelsavio.thirukkural.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.model.KuralListSearchModel

class NotificationHelper(base: Context?) : ContextWrapper(base) {
    var pal: String  = ""
    var iyal: String  = ""
    var adhikaaram: String  = ""
    private var mManager: NotificationManager? = null
    /**
     * NotificationChannel needs API 26, so init calls this only on O or later. Creating the
     * channel again with the same id leaves its importance as it was.
     */
    private fun createChannel() {
        val channel =
            NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH)
        manager?.createNotificationChannel(channel)
    }
    /**
     * The system service is looked up on the first read and the cached instance is returned
     * afterwards.
     */
    val manager: NotificationManager?
        get() {
            if (mManager == null) {
                mManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return mManager
        }

    /**
     * This is a getter, not a stored value, so every read runs a new database query and builds a
     * new PendingIntent.
     */
    val channelNotification: NotificationCompat.Builder
        get() {

            var databaseAccess: DatabaseAccess? = DatabaseAccess.getInstance(this)
            databaseAccess?.open()
            // The database is only closed when no kural could be read
            val kuralNotification: KuralListSearchModel =
                databaseAccess?.GetKuralNotification() ?: databaseAccess?.close() as KuralListSearchModel

            val bundle = Bundle()
            val notificationIntent = Intent(applicationContext, KuralExplanationActivity::class.java)
            bundle.apply {
                putString("Iyal", kuralNotification.kuralIyal.toString())
                putString("Pal", kuralNotification.kuralPal.toString())
                putString("Adhikaaram", kuralNotification.kuralAdikaaram.toString())
                putString("Kural", kuralNotification.kuralFirstLine.toString())
            }
            notificationIntent.putExtras(bundle)
            // The launcher category and ACTION_MAIN are set with CLEAR_TOP and SINGLE_TOP, so a
            // KuralExplanationActivity already on top is reused instead of stacked.
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            notificationIntent.action = Intent.ACTION_MAIN
            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Request code 0 and FLAG_UPDATE_CURRENT make every notification share one
            // PendingIntent whose extras are replaced by the latest read. After two builds,
            // tapping the older notification opens the newer kural.
            val rIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            return NotificationCompat.Builder(applicationContext, channelID)
                .setContentTitle("Today's Kural")
                .setContentText(kuralNotification.kuralFirstLine + kuralNotification.kuralSecondLine)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(rIntent)
                .setAutoCancel(true)
                .setChannelId(channelID)
        }

    companion object {
        /**
         * The same id is used for both the channel and the builder; if they differ, notifications
         * on O and later have no registered channel.
         */
        const val channelID = "channelID"
        const val channelName = "Channel Name"
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
    }
}
