/*
 * Searches kurals through DatabaseAccess as the user types, in one of four modes picked from a
 * radio group: contains, starts with, ends with, or kural number. onCreateView wires both the
 * query listener and the mode listener to onSearchQuery. The last typed text is kept in
 * searchString, so switching modes re-runs the same query. Each search swaps in a new
 * SearchListAdapter over the result list and shows or hides the empty-state text. Tapping a result
 * opens KuralExplanationActivity with that kural's fields.
 */
package com.pelsavio.thirukkural.fragment

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.activity.KuralExplanationActivity
import com.pelsavio.thirukkural.adapter.SearchListAdapter
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.model.KuralListSearchModel

import kotlinx.android.synthetic.main.fragment_search.view.*

class SearchFragment : Fragment(), SearchListAdapter.OnClickListener {

    // Set in onCreateView; onSearchQuery dereferences it with !!, so a search must not run before
    // the view is created.
    private var recyclerView: RecyclerView? = null
    // Shown only when a search returns no rows.
    private var emptyView: TextView? = null
    // Replaced with a new instance on every search, never updated in place.
    var adapter: SearchListAdapter? = null
    // Holds the latest query text so a mode change can repeat it; starts empty, so switching mode
    // before typing searches with empty text.
    var searchString: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val fragmentView: View = inflater.inflate(R.layout.fragment_search, container, false)
        recyclerView = fragmentView.findViewById(R.id.rvsearchlist)
        emptyView = fragmentView.findViewById(R.id.tvempty)
        fragmentView.rvsearchlist.layoutManager = LinearLayoutManager(activity)
        // Opens the database once when the view is built; each search also calls open again before
        // querying.
        val databaseAccess = activity?.let { DatabaseAccess.getInstance(it) }
        databaseAccess?.open()
        fragmentView.segmentcontrol.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // The checkedId is ignored; onSearchQuery reads the checked button itself.
                onSearchQuery(searchString)
            }
        })
        // The object implements both the platform and AppCompat query listener interfaces, so it
        // can be passed to either SearchView type.
        fragmentView.searchView2.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener, SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Stored before searching so later mode changes reuse this text.
                searchString = newText
                // Every keystroke runs a full database query and rebuilds the list.
                return onSearchQuery(newText)
            }
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView, since results are
                // already live.
                return false
            }
        })
        return fragmentView
    }

    private fun onSearchQuery(newText: String?): Boolean {
        val databaseAccess = activity?.let { DatabaseAccess.getInstance(it) }
        databaseAccess?.open()
        // Resets the keyboard to text on each search; only the number branch switches it back to
        // numeric.
        requireView().searchView2.inputType = InputType.TYPE_CLASS_TEXT
        // At most one branch runs, checked in the order contains, startswith, endswith, number; if
        // none is checked, the list is left as it was.
        if(requireView().contains.isChecked) {
            requireView().searchView2.queryHint = "Type any text here"
            val kuralcontains = databaseAccess?.GetKuralContains(newText.toString().trim())
            val kuralContainsList = if(kuralcontains != null) {
                kuralcontains
            } else {
                databaseAccess?.close()
            } as ArrayList<KuralListSearchModel>
            // An empty result still gets a fresh adapter so rows from the previous query are
            // cleared before the empty view appears.
            if(kuralContainsList.size == 0) {
                // The adapter gets the stored, untrimmed query text, while the database lookup
                // used the trimmed form.
                adapter = SearchListAdapter(kuralContainsList, this, searchString.toString())
                recyclerView!!.adapter = adapter
                adapter!!.notifyDataSetChanged()
                emptyView?.visibility = View.VISIBLE
            } else if(kuralContainsList.size > 0) {
                emptyView?.visibility = View.GONE
                adapter = SearchListAdapter(kuralContainsList, this, searchString.toString())
                recyclerView!!.adapter = adapter
                adapter!!.notifyDataSetChanged()
            }
        } else if(requireView().startswith.isChecked) {
            requireView().searchView2.queryHint = "Type starting word here"
            val kuralstarts = databaseAccess?.GetKuralStartsWith(newText.toString().trim())
            val kuralStartWithList = if(kuralstarts != null) {
                kuralstarts
            } else {
                databaseAccess?.close()
            } as ArrayList<KuralListSearchModel>
            if(kuralStartWithList.size == 0) {
                adapter = SearchListAdapter(kuralStartWithList, this, searchString.toString())
                recyclerView!!.adapter = adapter
                adapter!!.notifyDataSetChanged()
                emptyView?.visibility = View.VISIBLE
            } else if(kuralStartWithList.size > 0) {
                emptyView?.visibility = View.GONE
                adapter = SearchListAdapter(kuralStartWithList, this, searchString.toString())
                recyclerView!!.adapter = adapter
                adapter!!.notifyDataSetChanged()
            }
        } else if(requireView().endswith.isChecked) {
            requireView().searchView2.queryHint = "Type ending word here"
            // Appends a period unless the trimmed text already ends with one, so "anbu" becomes
            // "anbu." and "anbu." passes unchanged; a null query becomes ".".
            val searchtext = if(newText != null && newText.trim().endsWith(".")) {
                newText
            } else {
                "${newText.orEmpty()}."
            }
            // Trimming here drops any spaces before the period check's original text, e.g. " anbu.
            // " is looked up as "anbu.".
            val kuralends = databaseAccess?.GetKuralEndsWith(searchtext.trim())
            val kuralEndsWithList = if(kuralends != null) {
                kuralends
            } else {
                databaseAccess?.close()
            } as ArrayList<KuralListSearchModel>
            if(kuralEndsWithList.size == 0) {
                adapter = SearchListAdapter(kuralEndsWithList, this, searchString.toString())
                recyclerView!!.adapter = adapter
                adapter!!.notifyDataSetChanged()
                emptyView?.visibility = View.VISIBLE
            } else if(kuralEndsWithList.size > 0) {
                emptyView?.visibility = View.GONE
                adapter = SearchListAdapter(kuralEndsWithList, this, searchString.toString())
                recyclerView!!.adapter = adapter
                adapter!!.notifyDataSetChanged()
            }
        } else if(requireView().number.isChecked) {
            requireView().searchView2.queryHint = "Type Kural Number here"
            // Set after the text input type from above, so the numeric keyboard wins while this
            // mode is checked.
            requireView().searchView2?.setInputType(InputType.TYPE_CLASS_NUMBER)
            // Any text that is not a whole number parses to 0, e.g. "" and "12a" both give 0,
            // while "1330" gives 1330.
            val searchinput = try {
                newText.toString().toInt()
            } catch (e: Exception) {
                0
            }
            val kuralnumber = databaseAccess?.GetKuralNumber(searchinput)
            val kuralNumberList = if(kuralnumber != null) {
                kuralnumber
            } else {
                databaseAccess?.close()
            } as ArrayList<KuralListSearchModel>
            if(kuralNumberList.size == 0) {
                adapter = SearchListAdapter(kuralNumberList, this, searchString.toString())
                recyclerView!!.adapter = adapter
                adapter!!.notifyDataSetChanged()
                emptyView?.visibility = View.VISIBLE
            } else if(kuralNumberList.size > 0) {
                emptyView?.visibility = View.GONE
                adapter = SearchListAdapter(kuralNumberList, this, searchString.toString())
                recyclerView!!.adapter = adapter
                adapter!!.notifyDataSetChanged()
            }
        }
        // Always reports the text change as handled, whatever mode ran.
        return true
    }

    // Called by SearchListAdapter when a row is tapped; the four values travel as string extras in
    // one bundle to the explanation screen.
    override fun onItemClicked(kuralList: String, iyal: String, pal: String, adhikaaram: String) {
        val intent = Intent(context, KuralExplanationActivity::class.java)
        val bundle = Bundle();
        bundle.putString("Iyal", iyal);
        bundle.putString("Pal", pal);
        bundle.putString("Adhikaaram", adhikaaram);
        bundle.putString("Kural", kuralList);
        intent.putExtras(bundle);
        startActivity(intent)
    }
}
