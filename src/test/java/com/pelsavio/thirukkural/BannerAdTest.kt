/*
 * Checks the banner containers on four screens: the Iyal list, the Adhikaaram list, the kural list
 * and the Bookmark tab. Each container must hold one AdView with the live ad unit id while online,
 * and none when both Wi-Fi and mobile report DISCONNECTED.
 */
package com.pelsavio.thirukkural

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.pelsavio.thirukkural.activity.HomeActivity
import com.pelsavio.thirukkural.utilities.Utils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class BannerAdTest {
    @Before fun setUp() = startApp()

    /** Ad unit ids of the banners in the Iyal, Adhikaaram, kural-list and Bookmark-tab containers. */
    private fun bannerUnits(): List<List<String>> {
        // browse returns the screens in the order home, iyal list, adhikaaram list, kural list,
        // and the destructuring takes these four.
        val (home, iyals, adhikaarams, kurals) = browse("அறத்துப்பால்", "பாயிரவியல்", "கடவுள் வாழ்த்து")
        openTab(home as HomeActivity, R.id.navigation_bookmark)
        // An empty container gives an empty list. Any child that is not an AdView fails the cast.
        return listOf(iyals to R.id.kural_iyal_adView, adhikaarams to R.id.ffadView,
            kurals to R.id.kural_adView, home to R.id.bookmark_adView).map { (screen, id) ->
            val container = screen.findViewById<ViewGroup>(id)
            (0 until container.childCount).map { (container.getChildAt(it) as AdView).adUnitId }
        }
    }

    @Test
    fun onlineScreensShowTheLiveBanner() {
        // The test relies on Utils.live already being true after setup.
        assertTrue(Utils.live)
        val live = RuntimeEnvironment.getApplication().getString(R.string.banner_ads_live_id)
        assertEquals(List(4) { listOf(live) }, bannerUnits())
    }

    @Test
    fun offlineScreensShowNoBanner() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Both network types are disconnected, so no connection is left for the screens to count
        // as online.
        for (type in listOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE)) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED))
        }
        assertEquals(List(4) { emptyList<String>() }, bannerUnits())
    }
}
