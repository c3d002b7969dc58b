/*
 * Shows bookmarked kurals as two-line rows built from the bookmark_list layout, filled from
 * itemList by position. A tapped row is reported to the listener along with that row's pal, iyal
 * and adhikaaram. The click looks the row up again through adapterPosition, so itemList must stay
 * in step with what the adapter was last notified of.
 */
package com.pelsavio.thirukkural.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.model.BookMarkKuralSearchListModel

import java.util.ArrayList

class BookmarkListAdapter(private var itemList : ArrayList<BookMarkKuralSearchListModel>,
                             private val listener: OnClickListener
)
    : RecyclerView.Adapter<BookmarkListAdapter.ViewHolder>() {

    /**
     * These three are rewritten on every bind, so they hold the values of the most recently bound
     * row, which need not be the row that gets tapped.
     */
    var pal : String = ""
    var iyal : String = ""
    var adhikaaram : String = ""

    interface OnClickListener {
        fun onItemClicked(kuralList: String, kuralPal:String, kuralIyal: String, kuralAdhikaaram: String)
        fun OnCheckedChangedListener(kuralList: String, favorite: Boolean)
    }

    inner class ViewHolder(itemView: View)
        :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val kuralFirstLine = itemView.findViewById<TextView>(R.id.tvKuralLineOne)
        val kuralSecondLine = itemView.findViewById<TextView>(R.id.tvKuralLineTwo)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // NO_POSITION appears while a row is being removed or before layout catches up with a
            // data change; the tap is then dropped rather than indexing itemList with -1.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val currentItem = itemList[adapterPosition]
                // The first argument is the text shown on screen; the other three come from the
                // model through toString, so a null field arrives as the string "null".
                listener.onItemClicked(kuralFirstLine.text.toString(), currentItem.kuralPal.toString(),
                    currentItem.kuralIyal.toString(), currentItem.kuralAdikaaram.toString())
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkListAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bookmark_list, parent , false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder:BookmarkListAdapter.ViewHolder, position: Int) {
        val currentItem = itemList[position]
        holder.kuralFirstLine.text = currentItem.kuralFirstLine
        holder.kuralSecondLine.text = currentItem.kuralSecondLine
        pal = currentItem.kuralPal.toString()
        iyal = currentItem.kuralIyal.toString()
        adhikaaram = currentItem.kuralAdikaaram.toString()
    }
}
