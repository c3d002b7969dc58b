/*
 * Hosts the bottom-navigation home screen, schedules a repeating daily broadcast to AlarmReceiver
 * near 8 a.m., and may show a rate-me dialog five seconds after creation. The dialog depends on a
 * date kept through SharedHelper under "First_time_launch_date". The first run only stores today's
 * date, and the dialog appears once three or more days have passed since the stored date. Both
 * dialog buttons reset that date, which restarts the wait. A low rating opens a mail composer with
 * device details from getHelpContent, and a high rating opens the store listing.
 */
package com.pelsavio.thirukkural.activity

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.utilities.SharedHelper
import com.pelsavio.thirukkural.utilities.Utils
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.util.Calendar
import java.util.Locale

class HomeActivity : AppCompatActivity() {
    lateinit var navView: BottomNavigationView
    private val sharedHelper: SharedHelper = SharedHelper()
    private var alarmMgr: AlarmManager? = null
    /**
     * Assigned in onCreate before the alarm is set.
     */
    private lateinit var pendingIntent: PendingIntent
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The rating prompt waits five seconds after launch and runs on the main thread, so it can
        // build and show a dialog. onDestroy drops it if the screen goes first.
        handler.postDelayed({ rateView() }, 5000)
        navView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        //Adding Bottomview to NavContoller
        navView.setupWithNavController(navController)
        // setting selectedItemId fires the listener installed by setupWithNavController, so the
        // search destination is actually shown. Clearing the flag makes later creations open on
        // the default tab.
        if (search_flag) {
            val searchItem = navView.menu.findItem(R.id.navigation_search)
            searchItem.isChecked = true
            navView.selectedItemId = R.id.navigation_search
            search_flag = false
        }

        //Daily Kural Notification
        alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
// Set the alarm to start at 8:00 a.m.
        intent = Intent(this, AlarmReceiver::class.java)
        // The fixed request code 100 with FLAG_UPDATE_CURRENT gives every onCreate an equal
        // PendingIntent, so AlarmManager replaces the earlier alarm instead of stacking one more
        // per launch.
        pendingIntent = PendingIntent.getBroadcast(applicationContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Today at 08:00:00 in the default time zone. Milliseconds are not reset, so they keep the
        // current sub-second value.
        val calendar: Calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY,8)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
// With setInexactRepeating(), you have to use one of the AlarmManager interval
// constants--in this case, AlarmManager.INTERVAL_DAY. this it for daily notifications
        if (System.currentTimeMillis() > calendar.timeInMillis)
            // Opening the app at 14:30 would put the first trigger in the past and fire it at
            // once, so it moves to 08:00 tomorrow. Opening at 07:15 keeps today's 08:00.
            calendar.add(Calendar.DATE, 1);
        // Inexact repeating lets the system shift delivery to batch alarms. RTC_WAKEUP wakes the
        // device when the alarm is delivered.
        alarmMgr!!.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY,
                pendingIntent)
        // Daily method end

    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler, which includes
        // the delayed rateView.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Computes whole days since the stored date in dd-MM-yyyy form. For example, a stored date
     * three days before today gives diff 3 and builds the dialog, while two days gives 2 and
     * nothing is shown.
     */
    private fun rateView() {
        val currentDate = Utils.CurrentDate()
        val previousDate: String? = sharedHelper.getKey(this@HomeActivity, "First_time_launch_date")
        // Both a missing key and an empty value count as the first launch. In that case the method
        // only records today and shows nothing.
        if (previousDate == null || previousDate.isEmpty()) {
            sharedHelper.putKey(this@HomeActivity, "First_time_launch_date", Utils.CurrentDate())
        } else {
            // The key is read again here, and the result of Utils.getCountOfDays is converted to
            // Int before comparing.
            val diff = Utils.getCountOfDays(sharedHelper.getKey(this@HomeActivity, "First_time_launch_date"), currentDate, "dd-MM-yyyy").toInt()
            // Days difference between two dates
            if (diff >= 3) {
                val alertbox = AlertDialog.Builder(this)
                val layoutInflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val mView: View = layoutInflater.inflate(R.layout.rate_me_dialog, null)
                alertbox.setView(mView)
                // The dialog is created before the button listeners are wired, so "remind me
                // later" can dismiss this instance.
                val alertDialog: AlertDialog = alertbox.create()
                // The transparent window background leaves only the inflated rate_me_dialog layout
                // visible.
                alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val ratingBar: RatingBar = mView.findViewById(R.id.ratingBar)
                val ivrating: ImageView = mView.findViewById(R.id.ivrating)
                val btnratenow: Button = mView.findViewById(R.id.btnratenow)
                val btnremindmelater: Button = mView.findViewById(R.id.btnremindmelater)
                ratingBar.rating = 0f
                ivrating.setImageResource(R.drawable.ic_feedback)
                ratingBar.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
                    // Only exact whole ratings from 0 to 5 swap the face image. Any other value
                    // leaves the current image as it is.
                    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, b: Boolean) {
                        if (rating == 0.0f) {
                            ivrating.setImageResource(R.drawable.ic_feedback)
                        } else if (rating == 1.0f) {
                            ivrating.setImageResource(R.drawable.terrible)
                        } else if (rating == 2.0f) {
                            ivrating.setImageResource(R.drawable.bad)
                        } else if (rating == 3.0f) {
                            ivrating.setImageResource(R.drawable.okay)
                        } else if (rating == 4.0f) {
                            ivrating.setImageResource(R.drawable.good)
                        } else if (rating == 5.0f) {
                            ivrating.setImageResource(R.drawable.great)
                        }
                    }
                }
                btnratenow.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The date is reset before the rating is checked, so even a tap with no
                        // rating restarts the three-day wait. This button never dismisses the
                        // dialog.
                        sharedHelper.putKey(this@HomeActivity, "First_time_launch_date", Utils.CurrentDate())
                        val review: Float = ratingBar.rating
                        if (review == 0.0f) {
                            Toast.makeText(this@HomeActivity, "Please add rating", Toast.LENGTH_SHORT).show()
                        } else if (review == 1.0f || review == 2.0f || review == 3.0f) {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.type = ("text/plain")
                                // Builds a mailto URI by plain concatenation: the subject is the
                                // app name plus "v1.0", the body is the feedback text followed by
                                // getHelpContent, and the recipient is in the to parameter.
                                val mailId: String = StringBuilder()
                                        .append("mailto:?subject=")
                                        .append(resources.getString(R.string.app_name)).append(" ").append("v")
                                        .append("1.0")
                                        .append("&body=").append(resources.getString(R.string.msg_feedback))
                                        .append("\n\n").append(getHelpContent(this@HomeActivity))
                                        .append("&to=").append(resources.getString(R.string.feed_back_mail_id)).toString()
                                intent.data = Uri.parse(mailId)
                                startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(this@HomeActivity, "No E-mail clients found", Toast.LENGTH_SHORT).show()
                                e.printStackTrace()
                            }
                        } else if (review == 4.0f || review == 5.0f) {
                            try {
                                // Tries the Play Store app through the market scheme first. If no
                                // app handles it, the web listing is opened instead.
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                            } catch (anfe: ActivityNotFoundException) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                            }
                        }
                    }
                })
                btnremindmelater.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Only resets the date and closes the dialog, so it comes back after three
                        // more days.
                        sharedHelper.putKey(this@HomeActivity, "First_time_launch_date", Utils.CurrentDate())
                        alertDialog.dismiss()
                    }
                })
                alertDialog.show()
            }
        }
    }

    /**
     * Returns a text block of labelled lines, each starting with a space and separated by blank
     * lines. The device line carries Settings.Secure.ANDROID_ID, and the app version is fixed text
     * matching the mail subject.
     */
    private fun getHelpContent(context: Context): String {
        var msg = ""
        msg = msg + "Please do not delete the account details below"
        msg = "$msg\n\n"
        msg = "$msg "
        msg = msg + "Device : " + Settings.Secure.getString(this.contentResolver,
                Settings.Secure.ANDROID_ID)
        msg = "$msg\n\n"
        msg = "$msg "
        msg = msg + "OS Version : " + Build.VERSION.RELEASE
        msg = "$msg\n\n"
        msg = "$msg "
        msg = msg + "APP Version : 1.0"
        msg = "$msg\n\n"
        msg = "$msg "
        msg = msg + "Country : " + Locale.getDefault().country
        msg = "$msg\n\n"
        msg = "$msg "
        msg = msg + "Language : " + Locale.getDefault().displayLanguage
        msg = "$msg\n\n"
        msg = "$msg "
        msg = msg + "Device Type : Android"
        return msg
    }

    companion object {
        /**
         * When true at creation, onCreate selects the search tab once and then clears the flag.
         */
        var search_flag = false
    }
}
