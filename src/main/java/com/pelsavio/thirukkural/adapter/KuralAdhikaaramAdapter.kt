/*
 * Lists adhikaaram names, one TextView per row from the kural_adhikaaram_list layout, and passes
 * the tapped name to the listener. The name sent is the text currently shown in the row, which
 * onBindViewHolder set from the model at that position.
 */
package com.pelsavio.thirukkural.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.model.KuralAdhikaaramModel

import java.util.ArrayList

class KuralAdhikaaramAdapter(private var itemList : ArrayList<KuralAdhikaaramModel>,
                             private val listener: OnClickListener
)
    : RecyclerView.Adapter<KuralAdhikaaramAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onItemClicked(kuralAdhikaaram: String)
    }

    inner class ViewHolder(itemView: View)
        :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val kuralAdhikaaram = itemView.findViewById<TextView>(R.id.tvKuralAdhikaaram)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Skips taps that land while the row has no adapter position, such as during removal
            // before the next layout pass.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClicked(kuralAdhikaaram.text.toString())
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.kural_adhikaaram_list, parent , false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: KuralAdhikaaramAdapter.ViewHolder, position: Int) {
        val currentItem = itemList[position]
        // Holders are reused across rows, so the text is set on every bind; otherwise a recycled
        // row would keep the previous name.
        holder.kuralAdhikaaram.text = currentItem.kuralAdhikaaram
    }
}
