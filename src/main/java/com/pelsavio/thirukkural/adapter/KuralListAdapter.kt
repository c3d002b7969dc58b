/*
 * Lists kurals as two-line rows, each with a favourite checkbox. Toggling the checkbox writes the
 * bookmark state to the database and confirms it with a toast. A row tap sends the first line's
 * displayed text to the listener. A checkbox toggle uses that same text as the key for
 * DatabaseAccess.updateBookmark and then copies the new state into the model, so a later rebind of
 * that row shows it.
 */
package com.pelsavio.thirukkural.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.model.BookMarkKuralListModel
import com.facebook.FacebookSdk

import java.util.ArrayList

class KuralListAdapter(private var itemList : ArrayList<BookMarkKuralListModel>,
                       private val listener: OnClickListener
)
    : RecyclerView.Adapter<KuralListAdapter.ViewHolder>() {

    /**
     * This is the application context taken from the Facebook SDK, used both for the database
     * instance and for toasts, so neither depends on the parent view's context.
     */
    var context: Context = FacebookSdk.getApplicationContext()

    interface OnClickListener {
        fun onItemClicked(kuralList: String)
    }

    inner class ViewHolder (itemView: View)
        :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        val kuralFirstLine = itemView.findViewById<TextView>(R.id.tvKuralLineOne)
        val kuralSecondLine = itemView.findViewById<TextView>(R.id.tvKuralLineTwo)
        /**
         * Its change listener is set in onBindViewHolder rather than here, since it must capture
         * the item of the row being bound.
         */
        val isFavorite : CheckBox = itemView.findViewById(R.id.favorite)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            adapterPosition
        }

        override fun onClick(v: View) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClicked(kuralFirstLine.text.toString())
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.kural_list, parent , false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: KuralListAdapter.ViewHolder, position: Int) {
        val currentItem = itemList[position]
        holder.kuralFirstLine.text = currentItem.kuralFirstLine
        holder.kuralSecondLine.text = currentItem.kuralSecondLine
        // The earlier row's listener is taken off before the saved state is restored, so restoring
        // it fires no database write.
        holder.isFavorite.setOnCheckedChangeListener(null)
        holder.isFavorite.isChecked = currentItem.isFavorite
        // Each bind attaches a new listener, because a recycled holder now shows a different row.
        holder.isFavorite.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                val databaseAccess = DatabaseAccess.getInstance(context)
                // The database is opened before writing. If getInstance returns null, the write is
                // skipped, but the model and the toast still update.
                databaseAccess?.open()

                if (databaseAccess != null) {
                    val text = holder.kuralFirstLine.text
                    // The displayed first line is the only value passed to identify which kural's
                    // bookmark changes.
                    databaseAccess.updateBookmark(text as String, isChecked)
                }
                // This keeps the model in step with the checkbox; without it, scrolling away and
                // back would rebind the row with the old state and undo the visible change.
                currentItem.isFavorite = isChecked

                if(isChecked){
                    Toast.makeText(context, "Bookmark added successfully!!", Toast.LENGTH_SHORT).show()
                }else if(!isChecked){
                    Toast.makeText(context, "Bookmark removed successfully!!", Toast.LENGTH_SHORT).show()
                }

            }
        })
    }
}
