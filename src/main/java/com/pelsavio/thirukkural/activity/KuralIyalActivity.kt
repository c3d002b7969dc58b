/*
 * Shows the iyal entries of the pal named in the "Pal" extra and, on a tap, opens
 * KuralAdhikaaramActivity for that iyal. onCreate sets up the toolbar, reads the list through
 * DatabaseAccess into a KuralIyalAdapter, and adds a banner ad when Utils.isOnline reports a
 * connection. The toolbar title holds the pal name, and onItemClicked reads it back later, so the
 * title and the forwarded "Pal" value must stay the same.
 */
package com.pelsavio.thirukkural.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.adapter.KuralIyalAdapter
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.model.KuralIyalModel
import com.pelsavio.thirukkural.utilities.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus

class KuralIyalActivity : AppCompatActivity(), KuralIyalAdapter.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kural_iyal)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_iyal)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Kotlin's toString on a null String? gives the text "null", so a missing extra turns into
        // the title "null" and that text is used as the query key, not a null.
        val pal: String = this.intent.getStringExtra("Pal").toString()
        supportActionBar?.title = pal
        findViewById<RecyclerView>(R.id.rvKuralIyal).layoutManager = LinearLayoutManager(this)

        // getInstance can return null; the safe calls then skip both open and the query.
        var databaseAccess: DatabaseAccess? = DatabaseAccess.getInstance(this)
        databaseAccess?.open()
        // The database is only closed when no list could be read
        val kuralIyal: ArrayList<KuralIyalModel> =
            databaseAccess?.GetKuralIyal(pal) ?: databaseAccess?.close() as ArrayList<KuralIyalModel>
        val adapter = KuralIyalAdapter(kuralIyal,this)
        val recyclerView = findViewById<RecyclerView>(R.id.rvKuralIyal)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
        if (Utils.isOnline(this)) {
            BannerAdds(this)
        }
    }

    /**
     * KuralIyalAdapter calls this through OnClickListener with the tapped iyal. The pal is taken
     * from the toolbar title set in onCreate, so any code that changes the title also changes the
     * "Pal" sent to the next screen.
     */
    override fun onItemClicked(iyal: String) {
        val adhikaaramIntent = Intent(this, KuralAdhikaaramActivity::class.java)
        var bundle = Bundle()
        bundle.apply {
            putString("Iyal", iyal)
            putString("Pal", supportActionBar?.title.toString())
        }
        adhikaaramIntent.putExtras(bundle)
        startActivity(adhikaaramIntent)
    }

    /**
     * Starts MobileAds with an empty completion callback, builds a smart banner, picks the live or
     * demo ad unit id from Utils.live, puts the banner in the kural_iyal_adView container and
     * requests an ad. If the container is missing, the safe call skips adding it, but loadAd still
     * runs.
     */
    fun BannerAdds(activity: Context?) {

        MobileAds.initialize(activity) { initializationStatus: InitializationStatus? -> }
        println("BannerAdds")

        val mAdView = AdView(activity)
        mAdView.setAdSize(AdSize.SMART_BANNER)
        if (Utils.live) {
            println("BannerAdds Live")
            mAdView.adUnitId = activity!!.resources.getString(R.string.banner_ads_live_id)
        } else
        {
            println("BannerAdds Demo")
            mAdView.adUnitId = activity!!.resources.getString(R.string.banner_ads_id)
        }
        var adContainerView = findViewById<FrameLayout>(R.id.kural_iyal_adView)
        adContainerView?.addView(mAdView)
        mAdView.loadAd(AdRequest.Builder().build())

    }
}
