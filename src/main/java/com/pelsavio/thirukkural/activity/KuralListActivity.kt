/*
 * Lists the kurals of one adhikaaram and opens KuralExplanationActivity for the tapped kural.
 * onCreate saves the Pal, Iyal and Adhikaaram extras, sets the title and attaches the layout
 * manager. onResume reloads the list from DatabaseAccess each time the screen comes to the front,
 * so the rows are current after returning from another screen. onCreate and onResume both show
 * banner ads, and BannerAdds clears its container first so the banners do not pile up. The search
 * menu item hands control back to HomeActivity.
 */
package com.pelsavio.thirukkural.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.adapter.KuralListAdapter
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.fragment.SearchFragment
import com.pelsavio.thirukkural.model.BookMarkKuralListModel
import com.pelsavio.thirukkural.utilities.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus

class KuralListActivity : AppCompatActivity() , KuralListAdapter.OnClickListener{
    private var recyclerView: RecyclerView? = null
    var adapter: KuralListAdapter? = null
    /**
     * pal, iyal and adhikaaram are set once in onCreate and forwarded in onItemClicked. A missing
     * extra becomes the text "null" because of toString.
     */
    var pal: String  = ""
    var iyal: String  = ""
    var adhikaaram: String  = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kural_list)
        recyclerView = findViewById(R.id.rvKuralList)
        setSupportActionBar(findViewById(R.id.toolbar_list))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
        var toolbar = findViewById<Toolbar>(R.id.toolbar_list)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val bundle = intent.extras
        pal =  bundle?.getString("Pal").toString()
        iyal =  bundle?.getString("Iyal").toString()
        adhikaaram =  bundle?.getString("Adhikaaram").toString()
        supportActionBar?.title = adhikaaram
        // The !! depends on findViewById above finding rvKuralList in activity_kural_list.
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        if (Utils.isOnline(this)) {
            BannerAdds(this)
        }
    }


    /**
     * KuralListAdapter calls this with the tapped kural. The bundle carries all four keys because
     * the explanation screen is given pal, iyal, adhikaaram and kural together, in the same shape
     * NotificationHelper uses.
     */
    override fun onItemClicked(kural: String) {
        val explanationIntent: Intent = Intent(this, KuralExplanationActivity::class.java)
        var bundle = Bundle()
        bundle.apply {
            putString("Iyal", iyal)
            putString("Pal", pal)
            putString("Adhikaaram", adhikaaram)
            putString("Kural", kural)
        }
        SearchFragment().setArguments(bundle)
        explanationIntent.putExtras(bundle)
        startActivity(explanationIntent)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        return true
    }
    /**
     * For the search item, HomeActivity.search_flag is set before the start so HomeActivity can
     * read it. FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front and removes
     * the activities above it, and finish closes this screen. Every item, search included, still
     * goes on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            HomeActivity.search_flag = true
            val intent: Intent = Intent(applicationContext, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }

        return super.onOptionsItemSelected(item)
    }
    /**
     * onResume also runs right after onCreate on the first launch, so this one query covers both
     * the first display and every return to the screen. The adhikaaram is read from the intent
     * again into a local that hides the field.
     */
    override fun onResume() {
        super.onResume()

        val adhikaaram =  intent.getStringExtra("Adhikaaram").toString()
        var databaseAccess: DatabaseAccess? = DatabaseAccess.getInstance(this)
        databaseAccess?.open()
        // The database is only closed when no list could be read
        val kuralList: ArrayList<BookMarkKuralListModel> =
            databaseAccess?.GetKuralList(adhikaaram) ?: databaseAccess?.close() as ArrayList<BookMarkKuralListModel>
        // A new adapter is built on every resume, so the list always shows the latest query
        // result.
        val adapter = KuralListAdapter(kuralList,this)
        recyclerView!!.adapter = adapter
        adapter.notifyDataSetChanged()
        // On the first launch this is the second BannerAdds call after the one in onCreate; each
        // call makes a new AdView.
        if (Utils.isOnline(this)) {
            BannerAdds(this)
        }
    }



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
        val adContainerView = findViewById<FrameLayout>(R.id.kural_adView)
        // Clearing the container first leaves only the newest AdView when onCreate and onResume
        // both call BannerAdds, or when the activity resumes several times.
        adContainerView?.removeAllViews()
        adContainerView?.addView(mAdView)


        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


    }

}
