/*
 * Looks up one kural in the database by the "Kural" extra, fills the text views from the returned
 * model, and wires a bookmark checkbox that writes back to the database and a share button. The
 * Pal, Iyal and Adhikaaram extras go into public fields that the share listeners read, together
 * with shareDialog, BannerAdds and appInstalledOrNot. onCreate must have run before any share tap
 * so those fields are set.
 */
package com.pelsavio.thirukkural.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.model.KuralExplanationModel
import com.pelsavio.thirukkural.utilities.Utils
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

/**
 * Shows the kural whose first line comes in the "Kural" extra, with its explanations, a bookmark
 * toggle and the share sheet. Pal, Iyal and Adhikaaram come along for the shared text.
 */
class KuralExplanationActivity : AppCompatActivity() {
    var pal: String = ""
    var iyal: String = ""
    var adhikaaram: String = ""
    var shareDialog: ShareDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kural_explanation)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_explanation)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val bundle = intent.extras
        // getString gives null when the extra or the bundle is absent, and toString on null yields
        // the text "null", so the title and the shared texts would read "null" rather than blank.
        pal = bundle?.getString("Pal").toString()
        iyal = bundle?.getString("Iyal").toString()
        adhikaaram = bundle?.getString("Adhikaaram").toString()
        supportActionBar?.title = adhikaaram
        shareDialog = ShareDialog(this)

        val databaseAccess = DatabaseAccess.getInstance(this)
        // The same databaseAccess is captured by the bookmark listener, so it stays in use after
        // onCreate returns.
        databaseAccess.open()
        val model: KuralExplanationModel = databaseAccess.GetKuralExplanation(bundle?.getString("Kural").toString())
        findViewById<TextView>(R.id.tvkurallineone).text = model.kuralLineOne
        findViewById<TextView>(R.id.tvkurallinetwo).text = model.kuralLineTwo
        findViewById<TextView>(R.id.tvmuvaurai).text = model.kuralMuVaVilakkam
        findViewById<TextView>(R.id.tvkuralmeaning).text = model.kuralMeaning
        findViewById<TextView>(R.id.tvkuraltranslation).text = model.kuralTranslation
        findViewById<TextView>(R.id.tvkuraltransliteration).text = model.kuralTransliteration

        val bookmark = findViewById<CheckBox>(R.id.cbbookmark)
        // Set before the listener is attached, so showing the stored state does not write to the
        // database.
        bookmark.isChecked = model.isFavorite
        // Each toggle stores isChecked under the kural's first line, which serves as the key.
        bookmark.setOnCheckedChangeListener { _, isChecked ->
            databaseAccess.updateBookmark(model.kuralLineOne.toString(), isChecked)
        }
        findViewById<Button>(R.id.btnshare).setOnClickListener(ShareClickListener(this, model))

        if (Utils.isOnline(this)) {
            Utils.showInterstitialAd(this)
        }
    }

    /**
     * Puts a banner into the ad container of the share sheet's view.
     */
    fun BannerAdds(view: View) {
        // Runs every time a share sheet with a banner is opened.
        MobileAds.initialize(this) { }
        val adView = AdView(this)
        adView.adSize = AdSize.SMART_BANNER
        // Utils.live chooses which of the two string resources supplies the ad unit id.
        if (Utils.live) {
            adView.adUnitId = resources.getString(R.string.banner_ads_live_id)
        } else {
            adView.adUnitId = resources.getString(R.string.banner_ads_id)
        }
        view.findViewById<FrameLayout>(R.id.share_adView).addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Returns true when the package manager knows the package, false when it throws
     * NameNotFoundException; the WhatsApp targets call it with "com.whatsapp".
     */
    fun appInstalledOrNot(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
