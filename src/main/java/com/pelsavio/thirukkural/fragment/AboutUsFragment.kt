/*
 * Builds the About Us screen, which has a share button and a rate button. The share button hands
 * this fragment to ShareSheetClickListener. The rate button opens a borderless dialog whose
 * RatingBar reports to RatingChangeListener. getHelpContent builds a device-details text from the
 * Android ID, the OS release and the default locale. BannerAdds starts Mobile Ads and appends one
 * smart banner to the share_adView container of the view it is given. The fragment keeps no fields
 * of its own: each tap on the rate button builds everything anew.
 */
package com.pelsavio.thirukkural.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import androidx.fragment.app.Fragment
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.utilities.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.util.Locale

/**
 * About the app, with a button to share the app and one to rate it.
 */
class AboutUsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The container is passed only so that the layout's root parameters
        // resolve.
        val view: View = inflater.inflate(R.layout.fragment_about_us, container, false)
        view.findViewById<Button>(R.id.btnshareapp).setOnClickListener(ShareSheetClickListener(this))
        // A fresh dialog view and dialog are made on each tap, so a previous rating never carries
        // over. The listener gets the dialog view and its image so it can change them as the stars
        // change.
        view.findViewById<Button>(R.id.btnrateapp).setOnClickListener {
            // The root is null because AlertDialog.setView attaches this view, not the inflater.
            val dialogView: View = inflater.inflate(R.layout.rating_dialog, null)
            val ivRating = dialogView.findViewById<ImageView>(R.id.ivrating)
            // This image shows until the first star change.
            ivRating.setImageResource(R.drawable.ic_feedback)
            dialogView.findViewById<RatingBar>(R.id.ratingBar).onRatingBarChangeListener =
                RatingChangeListener(this, dialogView, ivRating)
            val dialog: AlertDialog = AlertDialog.Builder(activity).setView(dialogView).create()
            // The transparent window background hides the default dialog frame, so only the shape
            // drawn by the layout shows.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }
        return view
    }

    /**
     * The device details block of the feedback e-mail, as HomeFragment builds it.
     */
    fun getHelpContent(context: Context?): String? {
        // With a null context, device is null and the text reads "Device : null", since a Kotlin
        // string template prints null as "null".
        val device = context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
        // The locale is read at call time. For a default locale of en_IN, Country is "IN" and
        // Language is "English".
        return "Please do not delete the account details below\n\n" +
                " Device : $device\n\n" +
                " OS Version : ${Build.VERSION.RELEASE}\n\n" +
                " APP Version : 1.0\n\n" +
                " Country : ${Locale.getDefault().country}\n\n" +
                " Language : ${Locale.getDefault().displayLanguage}\n\n" +
                " Device Type : Android"
    }

    /**
     * Puts a banner into the ad container of the share sheet's view.
     */
    fun BannerAdds(context: Context?, view: View) {
        MobileAds.initialize(context) { }
        val adView = AdView(context)
        adView.adSize = AdSize.SMART_BANNER
        // The choice is made on each call. BannerAdTest expects the live id while Utils.live is
        // true.
        if (Utils.live) {
            adView.adUnitId = resources.getString(R.string.banner_ads_live_id)
        } else {
            adView.adUnitId = resources.getString(R.string.banner_ads_id)
        }
        // Each call appends a new AdView, so the container gains one child per call. AboutUsTest
        // expects exactly one child after the sheet opens.
        view.findViewById<FrameLayout>(R.id.share_adView).addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
