/*
 * Sends the displayed kural to WhatsApp when the attached view is clicked, reading the activity
 * and explanation model through the ShareSheetListener given at construction. It first checks that
 * the WhatsApp package is installed and shows a toast if it is not. Otherwise it builds a text
 * message from the activity's pal, iyal and adhikaaram fields and its kural and translation views.
 * It then starts a plain-text ACTION_SEND pinned to WhatsApp.
 */
package com.pelsavio.thirukkural.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.pelsavio.thirukkural.R

internal class ShareWhatsAppClickListener: View.OnClickListener {

    /**
     * Only its activity and kuralExplanationModel members are read, both at click time.
     */
    private val sheet:ShareSheetListener

    constructor(sheetEvent: ShareSheetListener) {
        sheet = sheetEvent
    }

    override fun onClick(view: View) {
        if (!sheet.activity.appInstalledOrNot("com.whatsapp")) {
            Toast.makeText(
                sheet.activity,
                "WhatsApp is not installed in your device. Install it from Playstore",
                Toast.LENGTH_SHORT).show()
        } else {

            val whatsappIntent: Intent = Intent()
            whatsappIntent.setAction(Intent.ACTION_SEND)

            // A null kuralExplanationModel makes the number read "null"; the view texts are taken
            // as shown when the click happens.
            val text =
                "பால்: " + sheet.activity.pal + "\n" +
                        "இயல்: " + sheet.activity.iyal + "\n" +
                        "அதிகாரம்: " + sheet.activity.adhikaaram + "\n" +
                        "குறள் எண்: " + sheet.kuralExplanationModel?.kuralID.toString() + "\n\n" +
                        "குறள்: " + "\n" + sheet.activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                        sheet.activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                        "English Translation :" + "\n" + sheet.activity.findViewById<TextView>(R.id.tvkuraltranslation).text.toString() + "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

            whatsappIntent.setType("text/plain")
            // Setting the package skips the chooser and targets WhatsApp directly, which is why
            // the install check above comes first.
            whatsappIntent.setPackage("com.whatsapp")
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, text)

            sheet.activity.startActivity(whatsappIntent)
        }
    }

}
