/*
 * Shares the current kural to WhatsApp if that package is installed, and otherwise shows a toast
 * pointing to the store. The text follows the same labelled layout as the other share handlers. It
 * takes the transliteration TextView in place of the translation, and reads activity and
 * kuralExplanationModel through the ShareSheetClickListener it is given.
 */
package com.pelsavio.thirukkural.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.pelsavio.thirukkural.R

internal class WhatsAppClickListener(private val listener: ShareSheetClickListener) :
		View.OnClickListener {
		override fun onClick(v: View) {
			if (!listener.activity.appInstalledOrNot("com.whatsapp")) {
				Toast.makeText(
					listener.activity,
					"WhatsApp is not installed in your device. Install it from Playstore",
					Toast.LENGTH_SHORT
				).show()
			} else {
				// A null kuralExplanationModel makes the number line read "null" rather than
				// throwing, because of the safe call.
				var shareText = "பால்: " + listener.activity.pal + "\n" + "இயல்: " + listener.activity.iyal +
						"\n" + "அதிகாரம்: " + listener.activity.adhikaaram + "\n" + "குறள் எண்: " +
						listener.kuralExplanationModel?.kuralID + "\n\n" + "குறள்: " + "\n"
				shareText += listener.activity.findViewById<TextView>(R.id.tvkurallineone)
					.text.toString() + "\n"
				shareText += listener.activity.findViewById<TextView>(R.id.tvkurallinetwo)
					.text.toString() + "\n\n"
				// tvkuraltransliteration is read from the screen at tap time, so that view must
				// exist in the activity's current layout.
				shareText += "English Transliteration :" + "\n" +
						listener.activity.findViewById<TextView>(R.id.tvkuraltransliteration)
							.text.toString() + "\n\n"
				shareText += "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n"
				shareText += "https://play.google.com/store/apps/details?id=com.example.tirukkural"
				val intent = Intent()
				intent.setAction(Intent.ACTION_SEND)
				intent.setType("text/plain")
				// setPackage sends the intent straight to WhatsApp with no chooser; the install
				// check above is what keeps this call from failing.
				intent.setPackage("com.whatsapp")
				intent.putExtra(Intent.EXTRA_TEXT, shareText)
				listener.activity.startActivity(intent)
			}
		}
	}
