/*
 * Lists each pal with its adhikaaram count and kural count, using the tirukkural_pal_list layout,
 * and passes the tapped pal's name to the listener. Only the name travels on click; the two counts
 * are for display.
 */
package com.pelsavio.thirukkural.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.model.KuralPalModel

import java.util.ArrayList

class KuralPalAdapter(private var itemList : ArrayList<KuralPalModel>,
                      private val listener: OnClickListener
)
    : RecyclerView.Adapter<KuralPalAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onItemClicked(kuralPal: String)
    }

    inner class ViewHolder(itemView: View)
        :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val kuralPal = itemView.findViewById<TextView>(R.id.tvKuralPal)
        /**
         * Both counts are TextViews, so onBindViewHolder turns the model's numbers into strings; a
         * raw Int passed to setText would be taken as a string resource id.
         */
        val adhikaaramCount = itemView.findViewById<TextView>(R.id.tvAdikaaramCount)
        val kuralCount = itemView.findViewById<TextView>(R.id.tvKuralCount)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // As in the other adapters, taps that arrive while a layout change is pending are
            // dropped.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClicked(kuralPal.text.toString())
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.tirukkural_pal_list, parent , false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: KuralPalAdapter.ViewHolder, position: Int) {
        val currentItem = itemList[position]
        holder.kuralPal.text = currentItem.kuralPal
        holder.adhikaaramCount.text = currentItem.adhigaram.toString()
        holder.kuralCount.text = currentItem.kuralCount.toString()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

}
