/*
 * Tests bookmarking from the kural list of the Porutpaal / Arasiyal / Kalvi chapter. Ticking a
 * row's checkbox must toast success and list the kural on the Bookmark tab, and tapping that row
 * must open its explanation. Ticking again must remove the kural and leave the tab showing its
 * empty view, even after the row is rebound.
 */
package com.pelsavio.thirukkural

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.thirukkural.activity.HomeActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookmarkTest {
    @Before fun setUp() = startApp()

    private fun tickSecondKural(): Pair<HomeActivity, RecyclerView> {
        val screens = browse("பொருட்பால்", "அரசியல்", "கல்வி")
        val list = screens[3].findViewById<RecyclerView>(R.id.rvKuralList)
        // Index 1 is the second visible row of the list.
        list.getChildAt(1).findViewById<CheckBox>(R.id.favorite).performClick()
        // screens[0] is the home activity that browse started from.
        return screens[0] as HomeActivity to list
    }

    @Test
    fun tickedKuralIsListedOnTheBookmarkTabAndOpensItsExplanation() {
        val (home, _) = tickSecondKural()
        assertEquals("Bookmark added successfully!!", ShadowToast.getTextOfLatestToast())
        openTab(home, R.id.navigation_bookmark)
        val list = home.findViewById<RecyclerView>(R.id.rvbookmark)
        val kural = "எண்ணென்ப ஏனை எழுத்தென்ப இவ்விரண்டும்"
        assertEquals(listOf(kural), rows(list, R.id.tvKuralLineOne))
        assertEquals(View.GONE, home.findViewById<View>(R.id.tvemptyview).visibility)
        list.getChildAt(0).performClick()
        // The explanation intent must carry the pal, the iyal, the adhikaaram and the kural's
        // first line, in that order.
        assertEquals(listOf("பொருட்பால்", "அரசியல்", "கல்வி", kural), explanationExtras(shadowOf(home).nextStartedActivity))
    }

    @Test
    fun untickedKuralStaysUntickedWhenItsRowIsRecycledAndLeavesTheBookmarkTabEmpty() {
        // The first call adds the bookmark. The second call opens the list again and taps the same
        // checkbox, which now removes it.
        tickSecondKural()
        // The list opened again shows the kural ticked, so the same tap now unticks it.
        val (home, list) = tickSecondKural()
        assertEquals("Bookmark removed successfully!!", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = list.findViewHolderForAdapterPosition(1)!!
        // Binding the holder to row 0 and then back to row 1 imitates recycling. The checkbox must
        // follow the stored state, not keep a stale ticked state.
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        assertFalse(holder.itemView.findViewById<CheckBox>(R.id.favorite).isChecked)
        openTab(home, R.id.navigation_bookmark)
        assertEquals(emptyList<String>(), rows(home.findViewById(R.id.rvbookmark), R.id.tvKuralLineOne))
        // An empty bookmark list shows tvemptyview instead.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tvemptyview).visibility)
    }
}
