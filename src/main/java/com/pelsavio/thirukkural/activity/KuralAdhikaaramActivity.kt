/*
 * Lists the KuralAdhikaaramModel rows that DatabaseAccess returns for the iyal passed in the
 * launching intent, with pal as the toolbar title and iyal as the header text. Tapping a row
 * reaches onItemClicked through KuralAdhikaaramAdapter.OnClickListener, which starts
 * KuralListActivity with pal, iyal and the tapped adhikaaram as extras. When Utils.isOnline
 * reports a connection, a banner ad is added to the ffadView container.
 */
package com.pelsavio.thirukkural.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.adapter.KuralAdhikaaramAdapter
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.model.KuralAdhikaaramModel
import com.pelsavio.thirukkural.utilities.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.util.ArrayList

class KuralAdhikaaramActivity : AppCompatActivity(), KuralAdhikaaramAdapter.OnClickListener {
/**
 * Filled from the intent extras in onCreate and passed on unchanged in onItemClicked.
 */
var pal: String = ""
    var iyal: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kural_adhikaaram)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_adhikaaram))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
        findViewById<Toolbar>(R.id.toolbar_adhikaaram).setNavigationOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        val bundle = intent.extras
        // If an extra is missing, calling toString on the null result yields the text "null". That
        // text then becomes the title and the query value.
        pal = bundle?.getString("Pal").toString()
        iyal = bundle?.getString("Iyal").toString()
        supportActionBar?.title = pal
        findViewById<TextView>(R.id.tvadhikaaramlables).text = iyal

        findViewById<RecyclerView>(R.id.rvKuralAdhikaaram).layoutManager = LinearLayoutManager(this)
        // The shared DatabaseAccess instance must be opened before GetKuralAdhikaaram is called.
        var databaseAccess: DatabaseAccess? = DatabaseAccess.getInstance(this)
        databaseAccess?.open()
        var data = databaseAccess?.GetKuralAdhikaaram(iyal)
        if (data == null) {
            databaseAccess?.close()
        }
        // The activity itself is passed as the row click listener.
        val kuraladhikaaramModelAdapter = KuralAdhikaaramAdapter(data as ArrayList<KuralAdhikaaramModel>, this)
        findViewById<RecyclerView>(R.id.rvKuralAdhikaaram).adapter = kuraladhikaaramModelAdapter
        kuraladhikaaramModelAdapter.notifyDataSetChanged()

        if (Utils.isOnline(this)) {
            BannerAdds(this)
        }
    }

    override fun onItemClicked(adhikaaram: String) {
        val bundle = Bundle()
        // Each tap starts a new KuralListActivity and leaves this screen on the back stack.
        val intent = Intent(this, KuralListActivity::class.java)
        bundle.putString("Iyal", iyal)
        bundle.putString("Pal", pal)
        bundle.putString("Adhikaaram",adhikaaram)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    //Ads Code
    fun BannerAdds(activity: Context) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity) { }
        println("BannerAdds")
        // The ad view is created in code, not in the layout, and is attached to the ffadView
        // container below.
        val adView = AdView(activity)
        // SMART_BANNER makes the banner span the screen width, with a height that depends on the
        // device.
        adView.setAdSize(AdSize.SMART_BANNER)
        // Utils.live chooses between the live and demo ad unit ids.
        if (Utils.live) {
            println("BannerAdds Live")
            adView.adUnitId = activity.resources.getString(R.string.banner_ads_live_id)
        } else {
            println("BannerAdds Demo")
            adView.adUnitId = activity.resources.getString(R.string.banner_ads_id)
        }
        // If the layout has no ffadView, the safe call skips addView, but the ad request is still
        // made.
        val adContainerView = findViewById<FrameLayout>(R.id.ffadView)
        adContainerView?.addView(adView)
        val adRequest = AdRequest.Builder().build()
        // Loading starts right away, without waiting for the empty initialize callback above.
        adView.loadAd(adRequest)
    }
}
