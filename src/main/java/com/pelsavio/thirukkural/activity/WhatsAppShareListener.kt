/*
 * Shares the kural through a messaging app after checking that its package is installed. It uses
 * the same labelled text as the share sheet, plus the explanation shown in tvmuvaurai, all read
 * through the parent listener's activity and model at tap time.
 */
package com.pelsavio.thirukkural.activity

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.utilities.Utils

internal class WhatsAppShareListener(
    private val parent: ShareWindowListener
) : View.OnClickListener {

    override fun onClick(v: View) {

        // appInstalledOrNot is asked about the com.whatsapp package; when it is missing, only a
        // toast is shown and nothing is sent.
        if (!parent.activity.appInstalledOrNot("com.whatsapp")) {
            Toast.makeText(parent.activity, "WhatsApp is not installed in your device. Install it from Playstore", Toast.LENGTH_SHORT)
                .show()
        } else {
            // Unlike the sheet's other bodies, this one adds the tvmuvaurai text under its own
            // heading before the closing line.
            val body = "பால்: ${parent.activity.pal}\n" +
                    "இயல்: ${parent.activity.iyal}\n" +
                    "அதிகாரம்: ${parent.activity.adhikaaram}\n" +
                    "குறள் எண்: ${parent.kuralExplanationModel?.kuralID.toString()}\n\n" +
                    "குறள்: \n" +
                    parent.activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                    parent.activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                    "மு.வ உரை :" + "\n" +
                    parent.activity.findViewById<TextView>(R.id.tvmuvaurai).text.toString() + "\n\n" +
                    "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். \n\n" +
                    "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

            Utils.Share(parent.activity, body)
        }
    }
}
