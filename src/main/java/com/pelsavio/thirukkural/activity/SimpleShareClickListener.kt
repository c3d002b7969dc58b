/*
 * Builds a bottom-sheet share menu for the kural currently shown in KuralExplanationActivity and
 * sends its text to a social app, SMS, email or the system chooser. Each time the share button is
 * clicked, onClick inflates the share_window layout, wires one listener per target and shows the
 * sheet. Each target listener rebuilds its message when it is tapped, reading pal, iyal and
 * adhikaaram from the activity and the kural lines from the activity's own TextViews. So the
 * shared text is whatever the activity's views show at that moment, not what they showed when the
 * sheet opened.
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
 * Click listener for the share button; it holds the owning activity and the kural model so the
 * nested WhatsAppClickListener can read both through it.
 */
internal class SimpleShareClickListener(
    val activity: KuralExplanationActivity,
    val kuralExplanationModel: KuralExplanationModel?
) : View.OnClickListener {

    /**
     * Creates a fresh BottomSheetDialog and view tree on every click, so listeners from an earlier
     * sheet are never reused.
     */
    override fun onClick(v: View) {
        val shareSheetDialog = BottomSheetDialog(activity)
        // Inflated without a parent because the bottom sheet takes ownership of the view through
        // setContentView further down; the lint warning for a null root is suppressed for that
        // reason.
        @SuppressLint("InflateParams") val sharePopUpView = activity.layoutInflater.inflate(R.layout.share_window, null)
        val tvcancel = sharePopUpView.findViewById<TextView>(R.id.tvcancel)
        val morebtn = sharePopUpView.findViewById<ImageView>(R.id.more)
        val whatsapp = sharePopUpView.findViewById<ImageView>(R.id.whatsapp)
        val facebook = sharePopUpView.findViewById<ImageView>(R.id.facebook)
        val textmessage = sharePopUpView.findViewById<ImageView>(R.id.textmessage)
        val email = sharePopUpView.findViewById<ImageView>(R.id.email)

        // The banner ad is only put into the sheet when Utils.isOnline reports a connection;
        // offline, the sheet opens without it.
        if (Utils.isOnline(activity)) {
            activity.BannerAdds(sharePopUpView)
        }

        // The sheet itself is handed to CancelClickListener so the cancel label can act on this
        // particular dialog instance.
        tvcancel.setOnClickListener(CancelClickListener(shareSheetDialog))

        // Passes this listener rather than the activity, so the WhatsApp handler reaches both
        // activity and kuralExplanationModel through one reference.
        whatsapp.setOnClickListener(WhatsAppClickListener(this))

        facebook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Message layout: pal, iyal, adhikaaram and kural number on separate lines, a
                // blank line, the two kural lines, the tvmuvaurai commentary, then a promotional
                // line and the store link. When kuralExplanationModel is null, the safe call
                // yields null and string concatenation writes the text "null" as the number.
                val kural = (
                    "பால்: "
                        + activity.pal
                        + "\n"
                        + "இயல்: "
                        + activity.iyal
                        + "\n"
                        + "அதிகாரம்: "
                        + activity.adhikaaram
                        + "\n"
                        + "குறள் எண்: "
                        + kuralExplanationModel?.kuralID
                        + "\n\n"
                        + "குறள்: "
                        + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallineone).text.toString()
                            + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString()
                        + "\n\n"
                        + "மு.வ உரை :"
                        + "\n"
                        + activity.findViewById<TextView>(R.id.tvmuvaurai).text.toString()
                        + "\n\n"
                        + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                        + "\n\n"
                        + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"
                    )
                // The message travels as the quote of a ShareLinkContent, which the Facebook share
                // dialog displays alongside the content URL.
                val linkContent = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("com.pelsavio.tirukkural"))
                    .setQuote(kural)
                    .build()
                // shareDialog is nullable on the activity; if it was never set, the safe call
                // skips show and the tap does nothing.
                activity.shareDialog?.show(linkContent, ShareDialog.Mode.AUTOMATIC)
            }
        })

        textmessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Same message text as the other targets, rebuilt on each tap from the activity's
                // current views.
                val kural = (
                    "பால்: "
                        + activity.pal
                        + "\n"
                        + "இயல்: "
                        + activity.iyal
                        + "\n"
                        + "அதிகாரம்: "
                        + activity.adhikaaram
                        + "\n"
                        + "குறள் எண்: "
                        + kuralExplanationModel?.kuralID
                        + "\n\n"
                        + "குறள்: "
                        + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallineone).text.toString()
                            + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString()
                        + "\n\n"
                        + "மு.வ உரை :"
                        + "\n"
                        + activity.findViewById<TextView>(R.id.tvmuvaurai).text.toString()
                        + "\n\n"
                        + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                        + "\n\n"
                        + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"
                    )
                // ACTION_SENDTO with an smsto: URI that has no number, so the messaging app opens
                // with the recipient left empty and the text taken from the sms_body extra.
                val textintent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                textintent.putExtra("sms_body", kural)
                activity.startActivity(textintent)
            }
        })

        email.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Same message text again, sent as the email body.
                val kural = (
                    "பால்: "
                        + activity.pal
                        + "\n"
                        + "இயல்: "
                        + activity.iyal
                        + "\n"
                        + "அதிகாரம்: "
                        + activity.adhikaaram
                        + "\n"
                        + "குறள் எண்: "
                        + kuralExplanationModel?.kuralID
                        + "\n\n"
                        + "குறள்: "
                        + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallineone).text.toString()
                            + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString()
                        + "\n\n"
                        + "மு.வ உரை :"
                        + "\n"
                        + activity.findViewById<TextView>(R.id.tvmuvaurai).text.toString()
                        + "\n\n"
                        + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                        + "\n\n"
                        + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"
                    )
                val mailto = "mailto:"

                // ACTION_SENDTO with a mailto: URI limits the targets to apps that handle the
                // mailto scheme, so general text-sharing apps are not offered.
                val emailintent = Intent(Intent.ACTION_SENDTO)
                emailintent.type = "text/plain"
                emailintent.data = Uri.parse(mailto)

                emailintent.putExtra(Intent.EXTRA_TEXT, kural)
                // When no app handles mailto:, startActivity throws ActivityNotFoundException; the
                // catch turns that into a short toast instead of a crash.
                try {
                    activity.startActivity(emailintent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "No E-mail clients found", Toast.LENGTH_SHORT).show()
                }
            }
        })

        morebtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Same message text, this time for a generic text share.
                val kural = (
                    "பால்: "
                        + activity.pal
                        + "\n"
                        + "இயல்: "
                        + activity.iyal
                        + "\n"
                        + "அதிகாரம்: "
                        + activity.adhikaaram
                        + "\n"
                        + "குறள் எண்: "
                        + kuralExplanationModel?.kuralID
                        + "\n\n"
                        + "குறள்: "
                        + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallineone).text.toString()
                            + "\n"
                        + activity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString()
                        + "\n\n"
                        + "மு.வ உரை :"
                        + "\n"
                        + activity.findViewById<TextView>(R.id.tvmuvaurai).text.toString()
                        + "\n\n"
                        + "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். "
                        + "\n\n"
                        + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"
                    )
                // A plain ACTION_SEND of text/plain lets any app that accepts text receive the
                // message.
                val shareBody = Intent()
                shareBody.action = Intent.ACTION_SEND
                shareBody.type = "text/plain"
                shareBody.putExtra(Intent.EXTRA_TEXT, kural)
                // Wrapping the intent in createChooser makes the system show the app picker with
                // the "Share with" title every time, even if the user has set a default app.
                activity.startActivity(Intent.createChooser(shareBody, "Share with"))
            }
        })
        // All listeners are attached to sharePopUpView before it becomes the sheet's content, so
        // every button is live as soon as the sheet is shown.
        shareSheetDialog.setContentView(sharePopUpView)

        shareSheetDialog.show()
    }

    /**
     * Handles the WhatsApp button; it reads all of its data through the enclosing
     * SimpleShareClickListener.
     */
    internal class WhatsAppClickListener(private val shareListener: SimpleShareClickListener) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Checks for the com.whatsapp package first; if the app is missing, a toast is shown
            // and no intent is sent.
            if (!shareListener.activity.appInstalledOrNot("com.whatsapp")) {
                Toast.makeText(shareListener.activity,
                    "WhatsApp is not installed in your device. Install it from Playstore",
                    Toast.LENGTH_SHORT).show()
            } else {
                // This text leaves out the tvmuvaurai commentary that the other share targets
                // include: it has the location fields, the number and the two kural lines,
                // followed by the promotional line and the link.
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
                // setPackage sends the ACTION_SEND intent only to the com.whatsapp package, so no
                // chooser appears.
                intent.setPackage("com.whatsapp")
                intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural")
                // Started only after the install check above has passed.
                shareListener.activity.startActivity(intent)
            }
        }
    }
}
