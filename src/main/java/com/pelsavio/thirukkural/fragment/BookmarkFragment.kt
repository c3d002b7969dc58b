/*
 * Shows the user's bookmarked kurals in a vertical list and opens an explanation screen when a row
 * is tapped. onCreateView inflates the layout and gives the list its layout manager, while
 * onResume rereads the bookmarks from the database on every return to the screen and builds a
 * fresh adapter from them. The adapter reports taps back through this fragment, and onResume also
 * loads a banner ad when the device is online.
 */
package com.pelsavio.thirukkural.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.activity.KuralExplanationActivity
import com.pelsavio.thirukkural.adapter.BookmarkListAdapter
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.model.BookMarkKuralSearchListModel
import com.pelsavio.thirukkural.utilities.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * The fragment passes itself to each adapter it builds, so row taps and checkbox changes come back
 * to the two overrides below.
 */
class BookmarkFragment : Fragment(), BookmarkListAdapter.OnClickListener {
    var adapter: BookmarkListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    /**
     * This runs after onCreateView, so requireView() already has a window token for hiding the
     * keyboard.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //Remove keyboard from current fragment
        val imm = requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_bookmark, container, false)
        recyclerView = view.findViewById(R.id.rvbookmark)
        emptyView = view.findViewById(R.id.tvemptyview)
        // Only the layout manager is set here; the adapter is attached later in onResume, once the
        // bookmarks have been read.
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        return view
    }

    /**
     * The adapter calls this with the tapped row's four fields, and each one is stored in the
     * intent's extras under its own key.
     */
    override fun onItemClicked(kural: String, pal: String, iyal: String, adhikaaram: String) {
        //Pass data and open the explanation screen
        val kuralExplanationActivity = Intent(activity, KuralExplanationActivity::class.java)
        val kuralBundle = Bundle()
        kuralBundle.putString("Iyal", iyal)
        kuralBundle.putString("Pal", pal)
        kuralBundle.putString("Adhikaaram", adhikaaram)
        kuralBundle.putString("Kural", kural)
        kuralExplanationActivity.putExtras(kuralBundle)
        startActivity(kuralExplanationActivity)
    }

    override fun onResume() {
        super.onResume()
        // When the fragment is not attached, activity is null, so no database instance is fetched
        // and nothing is opened.
        val databaseAccess: DatabaseAccess? = activity?.let { DatabaseAccess.getInstance(it) }
        databaseAccess?.open()
        // The database is only closed when no list could be read
        val bookMarkList = (databaseAccess?.GetBookMarkList()
            ?: databaseAccess?.close()) as ArrayList<BookMarkKuralSearchListModel>

        // Both branches replace the adapter with a new one. For example, 0 bookmarks leaves an
        // empty list with the empty-view text shown, while 3 bookmarks hide that text and show 3
        // rows.
        if (bookMarkList.size == 0) {
            adapter = BookmarkListAdapter(bookMarkList, this)
            recyclerView!!.adapter = adapter
            adapter!!.notifyDataSetChanged()
            emptyView?.visibility = View.VISIBLE
        } else if (bookMarkList.size > 0) {
            emptyView?.visibility = View.GONE

            adapter = BookmarkListAdapter(bookMarkList, this)
            recyclerView!!.adapter = adapter
            adapter!!.notifyDataSetChanged()
        }

        // The connectivity check runs on every resume, so an ad is requested each time the screen
        // returns while online.
        if (Utils.isOnline(requireActivity())) {
            BannerAdds(activity)
        }
    }

    /**
     * Utils.live decides whether the live or the demo ad unit id is used, and the new banner then
     * replaces whatever the ad container held.
     */
    fun BannerAdds(context: Context?) {
        MobileAds.initialize(context, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus) {}
        })
        println("BannerAdds")
        val mAdView = AdView(context)
        mAdView.adSize = AdSize.SMART_BANNER
        if (Utils.live) {
            println("BannerAdds Live")
            mAdView.adUnitId = requireActivity().resources.getString(R.string.banner_ads_live_id)
        } else {
            println("BannerAdds Demo")
            mAdView.adUnitId = requireActivity().resources.getString(R.string.banner_ads_id)
        }
        val adContainerView = view!!.findViewById<FrameLayout>(R.id.bookmark_adView)
        // Clearing the container first keeps at most one banner in it, even though this runs on
        // every resume.
        adContainerView?.removeAllViews()
        adContainerView?.addView(mAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * The interface requires this callback, but checkbox changes have no effect on this screen.
     */
    override fun OnCheckedChangedListener(kuralList: String, favorite: Boolean) {
        //do nothing
    }
}
