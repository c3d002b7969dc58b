/*
 * Opens a share bottom sheet on each click and wires the sheet's buttons. Cancel, WhatsApp,
 * Facebook and text message hand off to separate listener classes that receive this listener,
 * through which they reach the fragment. Email and the generic share button are handled inline
 * with the same message and store link. A banner ad is placed in the sheet only when
 * Utils.isOnline reports a connection.
 */
package com.pelsavio.thirukkural.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.utilities.Utils
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ShareSheetClickListener(val fragment: AboutUsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // A fresh dialog and view are built on every click; requireActivity throws if the fragment
        // is detached.
        val dialog = BottomSheetDialog(fragment.requireActivity())
        val dialogView = fragment.layoutInflater.inflate(R.layout.share_window, null)
        val cancel = dialogView.findViewById<TextView>(R.id.tvcancel)
        val more = dialogView.findViewById<ImageView>(R.id.more)
        val whatsapp = dialogView.findViewById<ImageView>(R.id.whatsapp)
        val facebook = dialogView.findViewById<ImageView>(R.id.facebook)
        val textmessage = dialogView.findViewById<ImageView>(R.id.textmessage)
        val email = dialogView.findViewById<ImageView>(R.id.email)
        dialog.setContentView(dialogView)
        dialog.show()
        if (Utils.isOnline(fragment.requireActivity())) {
            fragment.BannerAdds(fragment.requireActivity(), dialogView)
        }
        cancel.setOnClickListener(CancelDialogClickListener(dialog))
        whatsapp.setOnClickListener(WhatsappClickListener(this))
        facebook.setOnClickListener(FacebookClickListener(this))
        textmessage.setOnClickListener(TextMessageClickListener(this))
        email.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // SENDTO with a mailto: URI limits matches to email apps; since data is set after
                // type, the type is cleared and only the URI decides.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.type = "text/plain"
                // trimIndent drops the leading blank line, so the text starts with the sentence,
                // followed by a blank line and the store link.
                val shareBody = "\nஉலக மக்கள் அனைவருக்கும்  ஈரடியில் உலக தத்துவத்தை எடுத்துரைக்கும் இது போன்ற திருக்குறளை உங்கள் நண்பர்களுக்கும் பகிர இங்கே கிளிக் செய்யுங்கள்.\n\nhttps://play.google.com/store/apps/details?id=com.pelsavio.tirukkural".trimIndent()
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                try {
                    fragment.startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(fragment.requireActivity(), "No E-mail clients found", Toast.LENGTH_SHORT).show()
                }
            }
        })
        more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, ("\n" +
                        "உலக மக்கள் அனைவருக்கும்  ஈரடியில் உலக தத்துவத்தை எடுத்துரைக்கும் இது போன்ற திருக்குறளை உங்கள் நண்பர்களுக்கும் பகிர இங்கே கிளிக் செய்யுங்கள்.\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural").trimIndent())
                shareIntent.type = "text/plain"
                // Same text as the email branch; the chooser titled "Share with" lets the user
                // pick any app that accepts ACTION_SEND text.
                fragment.startActivity(Intent.createChooser(shareIntent, "Share with"))
            }
        })
    }

}
