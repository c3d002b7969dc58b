/*
 * Builds a plain-text send intent locked to the WhatsApp package and starts it from the fragment
 * held by the ShareSheetClickListener, falling back to a short toast when no activity accepts it.
 */
package com.pelsavio.thirukkural.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast

/**
 * Sends the share-the-app text straight to WhatsApp; without WhatsApp it only toasts.
 */
internal class WhatsappClickListener(private val listener: ShareSheetClickListener) : View.OnClickListener {
    override fun onClick(view: View) {
        val whatsappIntent = Intent(Intent.ACTION_SEND)
        whatsappIntent.type = "text/plain"
        // Setting the package skips the chooser, so without that app installed startActivity
        // throws ActivityNotFoundException, which is caught below.
        whatsappIntent.setPackage("com.whatsapp")
        // trimIndent drops the blank first line left by the leading newline.
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, ("\n" +
                "உலக மக்கள் அனைவருக்கும்  ஈரடியில் உலக தத்துவத்தை எடுத்துரைக்கும் இது போன்ற திருக்குறளை உங்கள் நண்பர்களுக்கும் பகிர இங்கே கிளிக் செய்யுங்கள்.\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural").trimIndent())
        try {
            listener.fragment.startActivity(whatsappIntent)
        } catch (e: ActivityNotFoundException) {
            // requireActivity throws if the fragment is not attached.
            Toast.makeText(listener.fragment.requireActivity(),
                "WhatsApp is not installed in your device. Install it from Playstore",
                Toast.LENGTH_SHORT).show()
        }
    }
}
