/*
 * Walks from the home pal list through the iyal and adhikaaram screens to a kural list. It checks
 * each screen's title and rows, and checks that the toolbar's navigation button finishes the iyal,
 * adhikaaram and kural-list screens.
 */
package com.pelsavio.thirukkural

import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @Before fun setUp() = startApp()

    @Test
    fun palIyalAndAdhikaaramLeadToTheirKurals() {
        val (_, iyals, adhikaarams, kurals) = browse("அறத்துப்பால்", "பாயிரவியல்", "வான்சிறப்பு")
        assertEquals("அறத்துப்பால்", iyals.supportActionBar!!.title)
        assertEquals(listOf("பாயிரவியல்", "இல்லறவியல்"), rows(iyals.findViewById(R.id.rvKuralIyal), R.id.tvKuralIyal))
        assertEquals("அறத்துப்பால்", adhikaarams.supportActionBar!!.title)
        assertEquals("பாயிரவியல்", adhikaarams.findViewById<TextView>(R.id.tvadhikaaramlables).text)
        assertEquals(listOf("கடவுள் வாழ்த்து", "வான்சிறப்பு"),
            rows(adhikaarams.findViewById(R.id.rvKuralAdhikaaram), R.id.tvKuralAdhikaaram))
        assertEquals("வான்சிறப்பு", kurals.supportActionBar!!.title)
        val list = kurals.findViewById<RecyclerView>(R.id.rvKuralList)
        val lineOne = rows(list, R.id.tvKuralLineOne)
        // The list must hold ten kurals.
        assertEquals(10, lineOne.size)
        // The two lines are joined with " / " only so that one assertion compares both.
        assertEquals("வான்நின்று உலகம் வழங்கி வருதலால் / தான்அமிழ்தம் என்றுணரற் பாற்று.",
            lineOne[0] + " / " + rows(list, R.id.tvKuralLineTwo)[0])
    }

    @Test
    fun toolbarBackArrowClosesEachScreen() {
        // drop(1) skips the home activity, leaving the three screens that have toolbars.
        val screens = browse("காமத்துப்பால்", "களவியல்", "தகையணங்குறுத்தல்").drop(1)
        val toolbars = listOf(R.id.toolbar_iyal, R.id.toolbar_adhikaaram, R.id.toolbar_list)
        screens.zip(toolbars).forEach { (screen, id) ->
            val toolbar = screen.findViewById<Toolbar>(id)
            (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
            // The class name in the message shows which screen failed to finish.
            assertTrue(screen.javaClass.simpleName, screen.isFinishing)
        }
    }
}
