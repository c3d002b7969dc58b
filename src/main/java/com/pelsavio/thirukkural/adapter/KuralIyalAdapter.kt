/*
 * Lists iyal names from the tirukkural_iyal_list layout and hands the tapped name to the listener.
 * The click reads the name back from the row's TextView rather than from itemList, so the listener
 * receives exactly the text the user saw.
 */
package com.pelsavio.thirukkural.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.model.KuralIyalModel

import java.util.ArrayList

class KuralIyalAdapter(private var itemList : ArrayList<KuralIyalModel>,
                       private val listener: OnClickListener
)
    : RecyclerView.Adapter<KuralIyalAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onItemClicked(kuralIyal: String)
    }

    inner class ViewHolder(itemView: View)
        :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val kuralIyal = itemView.findViewById<TextView>(R.id.tvKuralIyal)

        init {
            // The listener is registered once per holder. Because the handler reads the current
            // text at click time, it stays correct after the holder is recycled for another row.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClicked(kuralIyal.text.toString())
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.tirukkural_iyal_list, parent , false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: KuralIyalAdapter.ViewHolder, position: Int) {
        val currentItem = itemList[position]
        // This is the only place the row's text is set, so a change to the model after binding
        // shows only once the row is rebound.
        holder.kuralIyal.text = currentItem.kuralIyal
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
