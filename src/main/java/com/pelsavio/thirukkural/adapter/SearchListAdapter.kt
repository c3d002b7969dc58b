/*
 * Lists search results as a kural's two lines, colors the first occurrence of the search text in
 * each line red, and reports taps. onBindViewHolder fills a holder from itemList by position. The
 * holder's click handler reads itemList at its adapter position and passes the shown first line,
 * with that row's iyal, pal and adhikaaram, to OnClickListener.
 */
package com.pelsavio.thirukkural.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.model.KuralListSearchModel

class SearchListAdapter(
    kuralListModel: ArrayList<KuralListSearchModel>,
    private val listener: OnClickListener,
    private val search: String
) : RecyclerView.Adapter<SearchListAdapter.ViewHolder>() {
    private var itemList: ArrayList<KuralListSearchModel> = kuralListModel
    /**
     * Overwritten on every bind, so these hold the values of the row bound last, not of any tapped
     * row.
     */
    var pal = ""
    var iyal = ""
    var adhikaaram = ""

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val kuralFirstLine: TextView = itemView.findViewById(R.id.tvKuralLineOne)
        val kuralSecondLine: TextView = itemView.findViewById(R.id.tvKuralLineTwo)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // NO_POSITION means the holder is no longer tied to a row, so the tap is ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val kuralList = itemList[adapterPosition]
                // toString drops the red span, so the listener gets the plain first-line text.
                listener.onItemClicked(
                    kuralFirstLine.text.toString(),
                    kuralList.kuralIyal.toString(),
                    kuralList.kuralPal.toString(),
                    kuralList.kuralAdikaaram.toString()
                )
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bookmark_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val kuralList = itemList[position]
        // Setting plain text first clears a recycled holder's old highlight before any new match
        // is colored.
        holder.kuralFirstLine.setText(kuralList.kuralFirstLine)
        holder.kuralSecondLine.setText(kuralList.kuralSecondLine)
        pal = kuralList.kuralPal.toString()
        iyal = kuralList.kuralIyal.toString()
        adhikaaram = kuralList.kuralAdikaaram.toString()

        // indexOf is case-sensitive and finds only the first match: for "abcab" and search "ab" it
        // gives 0, so characters 0 and 1 turn red while the later "ab" stays plain.
        val firstline =  kuralList.kuralFirstLine.toString().indexOf(search)

        // indexOf("") returns 0, so without the isNotEmpty check an empty search would still add a
        // zero-width span.
        if (firstline!=(-1) && search.isNotEmpty()){
            val firstlineEnd = firstline + search.length
            val s = Spannable.Factory.getInstance().newSpannable(holder.kuralFirstLine.text)
            val fcs1 = ForegroundColorSpan(Color.RED)

            s.setSpan(fcs1, firstline, firstlineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.kuralFirstLine.setText(s)
        }

        val secondline =  kuralList.kuralSecondLine.toString().indexOf(search)

        if (secondline!=(-1) && search.isNotEmpty()){
            val secondlineEnd = secondline + search.length
            val s = Spannable.Factory.getInstance().newSpannable(holder.kuralSecondLine.text)
            val fcs1 = ForegroundColorSpan(Color.RED)
            s.setSpan(fcs1, secondline, secondlineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.kuralSecondLine.setText(s)
        }
    }

    interface OnClickListener {
        fun onItemClicked(
            kuralList: String,
            iyal: String,
            pal: String,
            adhikaaram: String
        )
    }


}
