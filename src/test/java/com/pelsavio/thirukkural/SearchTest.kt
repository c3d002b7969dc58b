/*
 * Tests the search tab on Home: typed text filters kurals by the selected mode, and the matched
 * part of a line is colored red. The list is read through rows, while redPart inspects the spans
 * of the first laid-out row. The tests also check that the kural list's search menu opens Home on
 * this tab, and the static HomeActivity.search_flag is reset after each test.
 */
package com.pelsavio.thirukkural

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.thirukkural.activity.HomeActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var home: HomeActivity
    private val list get() = home.findViewById<RecyclerView>(R.id.rvsearchlist)
    /**
     * Compares only the first word of each first line, enough to tell the matched kurals apart.
     */
    private val firstWords get() = rows(list, R.id.tvKuralLineOne).map { it.substringBefore(' ') }
    /**
     * True only while the empty-result view is visible.
     */
    private val emptyShown get() = home.findViewById<View>(R.id.tvempty).visibility == View.VISIBLE

    @Before fun setUp() = startApp()

    @After fun clearSearchFlag() {
        // The flag is static on HomeActivity, so it would otherwise carry over into the next test
        // in the same class loader.
        HomeActivity.search_flag = false
    }

    private fun openSearchTab() {
        home = launchHome()
        openTab(home, R.id.navigation_search)
    }

    /**
     * The query is set but not submitted, so the results follow text changes alone.
     */
    private fun search(text: String) = home.findViewById<SearchView>(R.id.searchView2).setQuery(text, false).also { idle() }

    private fun mode(id: Int) = home.findViewById<RadioButton>(id).performClick().also { idle() }

    /**
     * Returns null when the line has no spans, or has no single red span; two red spans also give
     * null.
     */
    private fun redPart(line: Int): String? {
        val text = list.getChildAt(0).findViewById<TextView>(line).text as? Spanned ?: return null
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
            .singleOrNull { it.foregroundColor == Color.RED } ?: return null
        return text.substring(text.getSpanStart(span), text.getSpanEnd(span))
    }

    @Test
    fun typedTextListsMatchesInRedAndATapOpensTheKural() {
        openSearchTab()
        search("கல்வி")
        // Contains is the default mode, and it finds the word in two kurals.
        assertEquals(listOf("ஒருமைக்கண்", "கேடில்"), firstWords)
        assertEquals("கல்வி", redPart(R.id.tvKuralLineOne))
        assertNull(redPart(R.id.tvKuralLineTwo))
        list.getChildAt(1).performClick()
        assertEquals(listOf("பொருட்பால்", "அரசியல்", "கல்வி", "கேடில் விழுச்செல்வம் கல்வி யொருவற்கு"),
            explanationExtras(shadowOf(home).nextStartedActivity))
    }

    @Test
    fun eachModeMatchesByItsOwnRuleAndAModeChangeRepeatsTheText() {
        openSearchTab()
        val rainKurals = listOf("துப்பார்க்குத்", "கெடுப்பதூஉம்")
        search("மழை")
        assertEquals(rainKurals, firstWords)
        // The match lies only on the second line, so only that line carries a red span.
        assertNull(redPart(R.id.tvKuralLineOne))
        assertEquals("மழை", redPart(R.id.tvKuralLineTwo))

        mode(R.id.startswith)
        search("அன்பி")
        assertEquals(listOf("அன்பிற்கும்", "அன்பிலார்", "அன்பின்"), firstWords)

        // The text is typed first and the mode changed after, so changing the mode must rerun the
        // current text.
        search("மழை")
        mode(R.id.endswith)
        assertEquals(rainKurals, firstWords)

        // In number mode, non-numeric text matches nothing and shows the empty view; "391" matches
        // one kural.
        mode(R.id.number)
        assertEquals(emptyList<String>(), firstWords)
        assertTrue(emptyShown)
        search("391")
        assertEquals(listOf("கற்க"), firstWords)
        assertFalse(emptyShown)
    }

    @Test
    fun kuralListSearchMenuOpensHomeOnTheSearchTab() {
        val kurals = browse("அறத்துப்பால்", "இல்லறவியல்", "அன்புடைமை")[3]
        // The menu item finishes the kural list and starts Home on the search tab, with contains
        // selected and the flag cleared again.
        shadowOf(kurals).clickMenuItem(R.id.search)
        assertTrue(kurals.isFinishing)
        home = follow(kurals, HomeActivity::class.java)
        assertEquals(R.id.navigation_search, home.navView.selectedItemId)
        assertTrue(home.findViewById<RadioButton>(R.id.contains).isChecked)
        assertFalse(HomeActivity.search_flag)
    }
}
