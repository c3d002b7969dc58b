/*
 * Opens a bottom sheet of share targets for the kural shown in KuralExplanationActivity. Each tap
 * on the share button inflates share_window, wires its cancel, WhatsApp, Facebook, SMS, e-mail and
 * more icons, and only then shows the sheet. The Facebook, SMS, e-mail and more handlers build the
 * same text from the activity's pal, iyal and adhikaaram, the model's kuralID and the kural and
 * translation TextViews on screen. They differ only in how they hand that text to another app.
 */
package com.pelsavio.thirukkural.activity

import android.annotation.SuppressLint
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
 * Keeps the activity and the possibly null model so the nested handlers can read them when tapped;
 * a null model makes the number line print "null", since string concatenation renders a null
 * kuralID that way.
 */
class ShareWindowListener(
    val activity: KuralExplanationActivity,
    val kuralExplanationModel: KuralExplanationModel?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A new dialog and a new view are made on every tap, so nothing carries over from one
        // opening of the sheet to the next.
        val dialog = BottomSheetDialog(activity)
        // Inflated with no parent because the dialog becomes its parent at setContentView below;
        // the annotation only silences the lint warning for a null root.
        @SuppressLint("InflateParams") val vi =
            activity.layoutInflater.inflate(R.layout.share_window, null)
        val dialog_cancel: TextView = vi.findViewById(R.id.tvcancel)
        val classic_more: ImageView = vi.findViewById(R.id.more)
        val classic_whatsapp: ImageView = vi.findViewById(R.id.whatsapp)
        val classic_fb: ImageView = vi.findViewById(R.id.facebook)
        val classic_textmessage: ImageView = vi.findViewById(R.id.textmessage)
        val classic_mail: ImageView = vi.findViewById(R.id.email)
        // BannerAdds gets the sheet view and is only called when Utils.isOnline reports a
        // connection, so offline the sheet opens without it.
        if (Utils.isOnline(activity)) {
            activity.BannerAdds(vi)
        }

        // Only the cancel text dismisses the sheet; the share handlers below start other screens
        // and leave it open.
        dialog_cancel.setOnClickListener(CancelClickListener(dialog))
        classic_whatsapp.setOnClickListener(WhatsAppShareListener(this))
        classic_fb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The text is labelled lines: with kuralID 5 the header ends with the number
                // label, then 5, a blank line and the kural label on its own line, followed by the
                // two kural lines, a blank line, the translation, the promo line and the store
                // link.
                var shareText =
                    "பால்: " + activity.pal + "\n" + "இயல்: " + activity.iyal + "\n" + "அதிகாரம்: " +
                            activity.adhikaaram + "\n" + "குறள் எண்: " + (kuralExplanationModel?.kuralID) +
                            "\n\n" + "குறள்: " + "\n"
                // Reads the kural from the views on screen at tap time, not from the model; the
                // read throws if the view is missing or is not a TextView.
                shareText += activity.findViewById<TextView>(R.id.tvkurallineone).text
                    .toString() + "\n"
                shareText += activity.findViewById<TextView>(R.id.tvkurallinetwo).text
                    .toString() + "\n\n"
                shareText += "English Translation :" + "\n" +
                        activity.findViewById<TextView>(R.id.tvkuraltranslation)
                            .text.toString() + "\n\n"
                shareText += "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n"
                shareText += "https://play.google.com/store/apps/details?id=com.example.tirukkural"
                // Facebook receives the text as the quote of a link share rather than as plain
                // text.
                val content = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("com.example.tirukkural"))
                    .setQuote(shareText)
                    .build()
                // shareDialog is nullable, so when it is null the safe call skips and the tap does
                // nothing; AUTOMATIC lets the Facebook SDK pick whichever dialog mode the device
                // supports.
                activity.shareDialog?.show(content, ShareDialog.Mode.AUTOMATIC)
            }
        })
        classic_textmessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var shareText =
                    "பால்: " + activity.pal + "\n" + "இயல்: " + activity.iyal + "\n" + "அதிகாரம்: " +
                            activity.adhikaaram + "\n" + "குறள் எண்: " + (kuralExplanationModel?.kuralID) +
                            "\n\n" + "குறள்: " + "\n"
                shareText += activity.findViewById<TextView>(R.id.tvkurallineone).text
                    .toString() + "\n"
                shareText += activity.findViewById<TextView>(R.id.tvkurallinetwo).text
                    .toString() + "\n\n"
                shareText += "English Translation :" + "\n" +
                        activity.findViewById<TextView>(R.id.tvkuraltranslation)
                            .text.toString() + "\n\n"
                shareText += "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n"
                shareText += "https://play.google.com/store/apps/details?id=com.example.tirukkural"
                // smsto: with no number opens a messaging app with no recipient filled in, and the
                // sms_body extra supplies the message.
                val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                sendIntent.putExtra("sms_body", shareText)
                activity.startActivity(sendIntent)
            }
        })
        classic_mail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var shareText =
                    "பால்: " + activity.pal + "\n" + "இயல்: " + activity.iyal + "\n" + "அதிகாரம்: " +
                            activity.adhikaaram + "\n" + "குறள் எண்: " + (kuralExplanationModel?.kuralID) +
                            "\n\n" + "குறள்: " + "\n"
                shareText += activity.findViewById<TextView>(R.id.tvkurallineone).text
                    .toString() + "\n"
                shareText += activity.findViewById<TextView>(R.id.tvkurallinetwo).text
                    .toString() + "\n\n"
                shareText += "English Translation :" + "\n" +
                        activity.findViewById<TextView>(R.id.tvkuraltranslation)
                            .text.toString() + "\n\n"
                shareText += "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n"
                shareText += "https://play.google.com/store/apps/details?id=com.example.tirukkural"
                // SENDTO with a mailto: URI limits the handlers to mail apps, and EXTRA_TEXT
                // carries the body.
                val email = Intent(Intent.ACTION_SENDTO)
                email.setType("text/plain")
                email.setData(Uri.parse("mailto:"))
                email.putExtra(Intent.EXTRA_TEXT, shareText)
                try {
                    activity.startActivity(email)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "No E-mail clients found", Toast.LENGTH_SHORT).show()
                }
            }
        })
        classic_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var shareText =
                    "பால்: " + activity.pal + "\n" + "இயல்: " + activity.iyal + "\n" + "அதிகாரம்: " +
                            activity.adhikaaram + "\n" + "குறள் எண்: " + (kuralExplanationModel?.kuralID) +
                            "\n\n" + "குறள்: " + "\n"
                shareText += activity.findViewById<TextView>(R.id.tvkurallineone).text
                    .toString() + "\n"
                shareText += activity.findViewById<TextView>(R.id.tvkurallinetwo).text
                    .toString() + "\n\n"
                shareText += "English Translation :" + "\n" +
                        activity.findViewById<TextView>(R.id.tvkuraltranslation)
                            .text.toString() + "\n\n"
                shareText += "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n"
                shareText += "https://play.google.com/store/apps/details?id=com.example.tirukkural"
                // ACTION_SEND with text/plain matches any app that accepts shared text;
                // createChooser lists them under the "Share with" title instead of going to a
                // saved default app.
                val sendIntent = Intent()
                sendIntent.setAction(Intent.ACTION_SEND)
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                sendIntent.setType("text/plain")
                activity.startActivity(
                    Intent.createChooser(
                        sendIntent,
                        "Share with"
                    )
                )
            }
        })
        // The content is set and shown only after every listener is attached, so the sheet never
        // appears with icons that do nothing.
        dialog.setContentView(vi)
        dialog.show()
    }
}
