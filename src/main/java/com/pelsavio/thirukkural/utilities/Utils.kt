/*
 * Holds static helpers for formatting the current date, counting days between two dates, sending
 * text through a share intent, loading an interstitial ad and checking network state. The ad
 * helper calls isOnline before showing anything, and the live flag chooses which ad unit it
 * requests, so set live before calling showInterstitialAd. All members sit in the companion
 * object, so no instance is needed.
 */
package com.pelsavio.thirukkural.utilities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.pelsavio.thirukkural.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Utils {

    companion object {

        var live = true

        fun CurrentDate(): String {
            // Formats today's date as day-month-year using the device default locale.
            return SimpleDateFormat("dd-MM-yyyy").format(Date())
        }

        fun getCountOfDays(createdDateString: String?, expireDateString: String?,dateFormat:String?): Long {
            val dateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
            var createdConvertedDate: Date? = null
            var expireConvertedDate: Date? = null
            try {
                createdConvertedDate = dateFormat.parse(createdDateString!!)
                expireConvertedDate = dateFormat.parse(expireDateString!!)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            var cDay = expireConvertedDate!!.time - createdConvertedDate!!.time

            // Integer division drops any partial day: a gap of 129600000 ms, one and a half days,
            // divided by 86400000 gives 1.
            cDay /= (24 * 60 * 60 * 1000).toLong()

            return cDay
        }

        fun Share(context: Context, text: String) {
            val whatsappIntent = Intent()
            whatsappIntent.action = Intent.ACTION_SEND
            whatsappIntent.type = "text/plain"
            // Setting the package limits the share to that single app package.
            whatsappIntent.`package` = "com.whatsapp"
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(whatsappIntent)
        }

        fun showInterstitialAd(context: Context) {
            MobileAds.initialize(
                context, context.getString(R.string.admob_app_id)
            )
            val ad = PublisherInterstitialAd(context)
            if (live) {
                ad.adUnitId = context.resources.getString(R.string.Interstitial_ads_live_id)
            } else {
                ad.adUnitId = context.resources.getString(R.string.Interstitial_ads_id)
            }

            ad.loadAd(PublisherAdRequest.Builder().build())
            // The ad is shown only from onAdLoaded, and only if the device is still online at that
            // moment.
            ad.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    if (ad.isLoaded && isOnline(context)) {
                        ad.show()
                    }
                }
            }
        }

        fun isOnline(context: Context): Boolean {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                // Either connection is enough; mobile is checked only when wifi is not connected,
                // and any exception falls through to false.
                return if (wifiInfo!!.isConnected || mobileInfo!!.isConnected) {
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }
}
