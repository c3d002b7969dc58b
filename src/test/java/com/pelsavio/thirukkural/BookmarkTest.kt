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

    private fun tickSecondKural(): Pair<HomeActivity, CheckBox> {
        val screens = browse("பொருட்பால்", "அரசியல்", "கல்வி")
        val box = screens[3].findViewById<RecyclerView>(R.id.rvKuralList).getChildAt(1)
            .findViewById<CheckBox>(R.id.favorite)
        box.performClick()
        return screens[0] as HomeActivity to box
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
        assertEquals(listOf("பொருட்பால்", "அரசியல்", "கல்வி", kural), explanationExtras(shadowOf(home).nextStartedActivity))
    }

    @Test
    fun untickedKuralLeavesTheBookmarkTabEmpty() {
        val (home, box) = tickSecondKural()
        box.performClick()
        assertEquals("Bookmark removed successfully!!", ShadowToast.getTextOfLatestToast())
        openTab(home, R.id.navigation_bookmark)
        assertEquals(emptyList<String>(), rows(home.findViewById(R.id.rvbookmark), R.id.tvKuralLineOne))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tvemptyview).visibility)
    }
}
