/*
 * Checks the home list's three pals in order, with their adhikaaram counts 3, 1, 1 and kural
 * counts 30, 10, 10 shown as text. That is ten kurals for each adhikaaram.
 */
package com.pelsavio.thirukkural

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @Before fun setUp() = startApp()

    @Test
    fun homeListsThePalsWithTheirCounts() {
        val list = launchHome().findViewById<RecyclerView>(R.id.rvKuralPal)
        assertEquals(listOf("அறத்துப்பால்", "பொருட்பால்", "காமத்துப்பால்"), rows(list, R.id.tvKuralPal))
        assertEquals(listOf("3", "1", "1"), rows(list, R.id.tvAdikaaramCount))
        assertEquals(listOf("30", "10", "10"), rows(list, R.id.tvKuralCount))
    }
}
