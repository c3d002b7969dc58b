/*
 * Opens a bottom sheet of share targets each time the bound view is clicked, and wires each icon
 * in it to build a text about the current kural and hand it to a different channel. The text is
 * read at tap time from the activity's pal, iyal and adhikaaram fields, the model's kuralID and
 * two TextViews on the activity's screen, so tvkurallineone and tvkurallinetwo must exist in the
 * activity's layout. Facebook goes through the activity's shareDialog, SMS and email use
 * ACTION_SENDTO intents, and the more icon opens the system chooser.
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
 * Holds the activity whose fields and views supply the share text; kuralExplanationModel may be
 * null, and then the kural number line reads null.
 */
internal class ShareSheetClickListener(
    val activity: KuralExplanationActivity,
    val kuralExplanationModel: KuralExplanationModel?
) : View.OnClickListener {

    /**
     * Builds a new dialog and inflates a new layout on every click, so listeners go onto new views
     * each time and nothing is kept between openings.
     */
    override fun onClick(view: View) {
        val dialog = BottomSheetDialog(activity)
        // Inflated with a null root because the BottomSheetDialog becomes its parent only at
        // setContentView below.
        val shareWindow = activity.layoutInflater.inflate(R.layout.share_window, null)
        val tvcancel = shareWindow.findViewById<TextView>(R.id.tvcancel)
        val more = shareWindow.findViewById<ImageView>(R.id.more)
        val whatsapp = shareWindow.findViewById<ImageView>(R.id.whatsapp)
        val facebook = shareWindow.findViewById<ImageView>(R.id.facebook)
        val textmessage = shareWindow.findViewById<ImageView>(R.id.textmessage)
        val email = shareWindow.findViewById<ImageView>(R.id.email)

        // Banner ads are added into the sheet only when Utils.isOnline reports a connection;
        // otherwise the sheet opens without them.
        if (Utils.isOnline(activity)) {
            activity.BannerAdds(shareWindow)
        }

        tvcancel.setOnClickListener(CancelListener(dialog))

        // Receives this listener itself, which gives it access to activity and
        // kuralExplanationModel.
        whatsapp.setOnClickListener(WhatsAppClickListener(this))

        // Facebook share goes through the activity's ShareDialog
        facebook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null kuralID, or a null model, becomes the text null through toString, so a
                // missing model gives a line ending in null rather than a crash.
                val body = "பால்: ${activity.pal}" +
                        "\n" +
                        "இயல்: ${activity.iyal}" +
                        "\n" +
                        "அதிகாரம்: ${activity.adhikaaram}" +
                        "\n" +
                        "குறள் எண்: ${kuralExplanationModel?.kuralID.toString()}" +
                        "\n\n" +
                        "குறள்: \n" +
                        activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() +
                        "\n" +
                        activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() +
                        "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். \n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"
                val content = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("com.pelsavio.tirukkural"))
                    .setQuote(body)
                    .build()
                // If the activity's shareDialog is null, the safe call skips show and the tap does
                // nothing.
                activity.shareDialog?.show(content, ShareDialog.Mode.AUTOMATIC)
            }
        })

        textmessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val body = "பால்: ${activity.pal}\n" +
                        "இயல்: ${activity.iyal}\n" +
                        "அதிகாரம்: ${activity.adhikaaram}\n" +
                        "குறள் எண்: ${kuralExplanationModel?.kuralID.toString()}\n\n" +
                        "குறள்: \n" +
                        activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                        activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். \n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"
                // The smsto: URI has no recipient, so the messaging app opens with only the body
                // filled in from sms_body.
                val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).apply {
                    putExtra("sms_body", body)
                }
                activity.startActivity(smsIntent)
            }
        })
        email.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val content = "பால்: ${activity.pal}\n" +
                        "இயல்: ${activity.iyal}\n" +
                        "அதிகாரம்: ${activity.adhikaaram}\n" +
                        "குறள் எண்: ${kuralExplanationModel?.kuralID.toString()}\n\n" +
                        "குறள்: \n" +
                        activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                        activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். \n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"
                // Assigning data after type clears the type, so the intent resolves on the mailto:
                // scheme alone, which matches email apps.
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    type = "text/plain"
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_TEXT, content)
                }
                try {
                    activity.startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "No E-mail clients found", Toast.LENGTH_SHORT).show()
                }
            }
        })

        more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val body = "பால்: ${activity.pal}\n" +
                        "இயல்: ${activity.iyal}\n" +
                        "அதிகாரம்: ${activity.adhikaaram}\n" +
                        "குறள் எண்: ${kuralExplanationModel?.kuralID.toString()}\n\n" +
                        "குறள்: \n" +
                        activity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                        activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். \n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, body)
                }
                // createChooser shows the picker on every tap instead of reusing a default app for
                // ACTION_SEND text.
                activity.startActivity(Intent.createChooser(intent, "Share with"))
            }
        })

        // The view is set only after every listener is attached, and then the dialog is shown;
        // none of the share actions dismiss it, so it stays open behind the launched app.
        dialog.setContentView(shareWindow)
        dialog.show()
    }
}
