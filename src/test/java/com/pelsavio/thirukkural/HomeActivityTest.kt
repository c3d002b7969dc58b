package com.pelsavio.thirukkural

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.thirukkural.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @Test
    fun homeListsThePalsWithTheirCounts() {
        startApp()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.rvKuralPal)
        val rows = (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            listOf(R.id.tvKuralPal, R.id.tvAdikaaramCount, R.id.tvKuralCount)
                .joinToString(" ") { row.findViewById<TextView>(it).text }
        }
        assertEquals(listOf("அறத்துப்பால் 3 30", "பொருட்பால் 1 10", "காமத்துப்பால் 1 10"), rows)
    }
}
