package com.pelsavio.thirukkural.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.pelsavio.thirukkural.R

/**
 * Shares the kural straight to WhatsApp, using the activity and model held by the given share
 * listener.
 */
internal class WhatsAppClickListener(private val shareListener: SimpleShareClickListener) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Checked first because an intent pinned to a package that is not installed has no app to
        // start.
        if (!shareListener.activity.appInstalledOrNot("com.whatsapp")) {
            Toast.makeText(shareListener.activity,
                "WhatsApp is not installed in your device. Install it from Playstore",
                Toast.LENGTH_SHORT).show()
        } else {
            // Unlike the other share targets, this text leaves out the transliteration.
            val shareText = ("பால்: " + shareListener.activity.pal
                    + "\nஇயல்: " + shareListener.activity.iyal + "\n"
                    + "அதிகாரம்: " + shareListener.activity.adhikaaram
                    + "\nகுறள் எண்: " + shareListener.kuralExplanationModel?.kuralID + "\n\n"
                    + "குறள்: " + "\n"
                    + shareListener.activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n"
                    + shareListener.activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n"
                    + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                    + "\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural")
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            // Pinning the package skips the chooser and sends directly to WhatsApp.
            intent.setPackage("com.whatsapp")
            intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural")
            shareListener.activity.startActivity(intent)
        }
    }
}
