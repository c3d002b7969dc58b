/*
 * Opens a bottom sheet of share targets for the kural that the explanation activity is showing.
 * Each target builds the same share text when tapped. That text draws on the activity's pal, iyal
 * and adhikaaram fields, the model's kuralID and the three kural TextViews in the activity layout.
 * The text then goes to the Facebook ShareDialog, an SMS intent, an email intent or the system
 * chooser. Every handler is wired before the sheet is given its content and shown.
 */
package com.pelsavio.thirukkural.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.model.KuralExplanationModel
import com.pelsavio.thirukkural.utilities.Utils
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The model may be null and is read only for its kuralID. The activity must expose pal, iyal,
 * adhikaaram, shareDialog and BannerAdds, and must hold the kural TextViews.
 */
internal class ShareSheetListener(
    val activity: KuralExplanationActivity, val kuralExplanationModel: KuralExplanationModel?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A fresh dialog and sheet are built on every click, so handlers from an earlier sheet are
        // never reused.
        val bottomSheetDialog = BottomSheetDialog(activity)
        // Inflated with no parent, so the sheet is not attached to any view until setContentView
        // below places it in the dialog.
        val sheetView = activity.layoutInflater.inflate(
            R.layout.share_window, null
        )
        val tvCancel = sheetView.findViewById<TextView>(R.id.tvcancel)
        val ivMore = sheetView.findViewById<ImageView>(R.id.more)
        val ivWhatsApp = sheetView.findViewById<ImageView>(R.id.whatsapp)
        val ivFacebook = sheetView.findViewById<ImageView>(R.id.facebook)
        val ivMessage = sheetView.findViewById<ImageView>(R.id.textmessage)
        val ivEmail = sheetView.findViewById<ImageView>(R.id.email)
        // activity.BannerAdds is called with the sheet only when Utils.isOnline reports a
        // connection; offline, it is not called.
        if (Utils.isOnline(activity)) {
            activity.BannerAdds(sheetView)
        }
        // Receives the dialog built above, the same one shown at the end of this method.
        tvCancel.setOnClickListener(CancelClickListener(bottomSheetDialog))
        // Passes this listener itself, which exposes the activity and the model as public
        // properties.
        ivWhatsApp.setOnClickListener(ShareWhatsAppClickListener(this))
        ivFacebook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The text is read from the views at tap time, so it matches what the activity
                // shows then. A null model makes Kotlin's string concatenation insert the literal
                // text null where the kural number goes. The other three handlers build the same
                // text again.
                val shareText = ("பால்: " + activity.pal
                        + "\nஇயல்: " + activity.iyal + "\n"
                        + "அதிகாரம்: " + activity.adhikaaram
                        + "\nகுறள் எண்: " + kuralExplanationModel?.kuralID + "\n\n"
                        + "குறள்: " + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n"
                        + "English Transliteration :" + "\n"
                        + activity.findViewById<TextView>(R.id.tvkuraltransliteration).text.toString()
                        + "\n\n" + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                        + "\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural")
                // The full text goes in the quote, and the content URL is parsed from a
                // package-style string.
                val content = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("com.pelsavio.tirukkural"))
                    .setQuote(shareText)
                    .build()
                // Show facebook ShareDialog
                if (activity.shareDialog != null) {
                    // The !! only runs after the null check above, so when shareDialog is null the
                    // tap has no effect.
                    activity.shareDialog!!.show(content, ShareDialog.Mode.AUTOMATIC)
                }
            }
        })
        ivMessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val shareText = ("பால்: " + activity.pal
                        + "\nஇயல்: " + activity.iyal + "\n"
                        + "அதிகாரம்: " + activity.adhikaaram
                        + "\nகுறள் எண்: " + kuralExplanationModel?.kuralID + "\n\n"
                        + "குறள்: " + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n"
                        + "English Transliteration :" + "\n"
                        + activity.findViewById<TextView>(R.id.tvkuraltransliteration).text.toString()
                        + "\n\n" + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                        + "\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural")
                // The smsto: scheme with an empty recipient opens a messaging app with no
                // recipient, and the body is passed in the sms_body extra.
                val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                sendIntent.putExtra("sms_body", shareText)
                activity.startActivity(sendIntent)
            }
        })
        ivEmail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val shareText = ("பால்: " + activity.pal
                        + "\nஇயல்: " + activity.iyal + "\n"
                        + "அதிகாரம்: " + activity.adhikaaram
                        + "\nகுறள் எண்: " + kuralExplanationModel?.kuralID + "\n\n"
                        + "குறள்: " + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n"
                        + "English Transliteration :" + "\n"
                        + activity.findViewById<TextView>(R.id.tvkuraltransliteration).text.toString()
                        + "\n\n" + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                        + "\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural")
                // This is ACTION_SENDTO with a mailto: URI, so only apps that handle mailto links
                // are offered.
                val sendIntent = Intent(Intent.ACTION_SENDTO)
                sendIntent.type = "text/plain"
                sendIntent.setData(Uri.parse("mailto:"))
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                // When no app handles the intent, startActivity throws ActivityNotFoundException,
                // and a toast is shown instead of a crash.
                try {
                    activity.startActivity(sendIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "No E-mail clients found", Toast.LENGTH_SHORT).show()
                }
            }
        })
        ivMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val shareText = ("பால்: " + activity.pal
                        + "\nஇயல்: " + activity.iyal + "\n"
                        + "அதிகாரம்: " + activity.adhikaaram
                        + "\nகுறள் எண்: " + kuralExplanationModel?.kuralID + "\n\n"
                        + "குறள்: " + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n"
                        + "English Transliteration :" + "\n"
                        + activity.findViewById<TextView>(R.id.tvkuraltransliteration).text.toString() + "\n\n"
                        + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                        + "\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural")
                // This is a plain ACTION_SEND of text/plain wrapped in a chooser, so the user
                // always picks the target app.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                intent.type = "text/plain"
                activity.startActivity(Intent.createChooser(intent, "Share with"))
            }
        })
        // The content must be set before show, or the dialog would open empty.
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
    }
}
