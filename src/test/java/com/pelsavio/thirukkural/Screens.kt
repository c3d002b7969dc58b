/*
 * Shared helpers that drive the app's screens the way a user would, step by step. Screens are
 * launched with Robolectric and then idled, so lists are bound before they are read. follow turns
 * the intent the previous screen started into the next screen, so browse walks Home, Iyal,
 * Adhikaaram and the kural list in order. rows reads list items through the adapter itself, not
 * only the rows the RecyclerView happens to have laid out.
 */
package com.pelsavio.thirukkural

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.thirukkural.activity.*
import org.junit.Assert.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun launchHome(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }

/**
 * Clicks a bottom-navigation item by id and idles so the tab's content is loaded.
 */
fun openTab(home: HomeActivity, item: Int) = home.findViewById<View>(item).performClick().also { idle() }

/**
 * Takes the next intent the earlier screen started, fails unless it targets the given class, and
 * builds that screen from that same intent.
 */
fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(screen.name, intent.component?.className)
    return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
}

/** The text of [textId] in every item of the list, each bound through the list's own adapter. */
@Suppress("UNCHECKED_CAST")
fun rows(list: RecyclerView, textId: Int): List<String> {
    // The unchecked cast lets bindViewHolder accept the adapter's own holder type.
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until adapter.itemCount).map { i ->
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
        adapter.bindViewHolder(holder, i)
        holder.itemView.findViewById<TextView>(textId).text.toString()
    }
}

private fun tap(screen: Activity, list: Int, textId: Int, text: String) {
    val rv = screen.findViewById<RecyclerView>(list)
    // The index comes from all adapter items, but the click goes to a laid-out child, so the row
    // must be laid out at that same index.
    rv.getChildAt(rows(rv, textId).indexOf(text)).performClick()
}

/** Taps Pal, Iyal and Adhikaaram from the Home tab; returns Home and the three screens opened. */
fun browse(pal: String, iyal: String, adhikaaram: String): List<AppCompatActivity> {
    val home = launchHome()
    tap(home, R.id.rvKuralPal, R.id.tvKuralPal, pal)
    val iyals = follow(home, KuralIyalActivity::class.java)
    tap(iyals, R.id.rvKuralIyal, R.id.tvKuralIyal, iyal)
    val adhikaarams = follow(iyals, KuralAdhikaaramActivity::class.java)
    tap(adhikaarams, R.id.rvKuralAdhikaaram, R.id.tvKuralAdhikaaram, adhikaaram)
    // Index 3 is the kural list screen, after Home, Iyal and Adhikaaram.
    return listOf(home, iyals, adhikaarams, follow(adhikaarams, KuralListActivity::class.java))
}

/** Pal, Iyal, Adhikaaram and Kural of an intent that must open KuralExplanationActivity. */
fun explanationExtras(intent: Intent): List<String?> {
    // Fails unless the intent opens the explanation screen; extras that are missing come back as
    // null in their place.
    assertEquals(KuralExplanationActivity::class.java.name, intent.component?.className)
    return listOf("Pal", "Iyal", "Adhikaaram", "Kural").map { intent.getStringExtra(it) }
}
