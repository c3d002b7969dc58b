/*
 * Builds and shows a share sheet for the kural shown in a KuralExplanationActivity each time the
 * attached view is clicked. Each click inflates share_window into a new BottomSheetDialog and
 * wires one listener per share target plus a cancel button. Only then does it set the content and
 * show the sheet. Every share listener rebuilds its message at tap time from the activity's pal,
 * iyal and adhikaaram fields and the text in the activity's kural views. The sheet stays open
 * after a share.
 */
package com.pelsavio.thirukkural.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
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

internal class ShareClickListener: View.OnClickListener {
    private val mActivity: KuralExplanationActivity
    /**
     * May be null; then the kural number in every message reads "null", since toString on a null
     * receiver returns that string.
     */
    private val mKuralExplanationModel: KuralExplanationModel?
    constructor(activity:KuralExplanationActivity, kuralExplanationModel: KuralExplanationModel?) {
        mActivity = activity
        mKuralExplanationModel = kuralExplanationModel
    }

    override fun onClick(view: View) {
        // A new dialog is made on every click, and the listeners below capture this instance, so
        // sheets are never reused.
        val shareDialog = BottomSheetDialog(mActivity)
        val inflater: LayoutInflater = mActivity.layoutInflater
        // Inflated with no parent because the dialog supplies the container when setContentView
        // runs at the end.
        val dialogView: View = inflater.inflate(R.layout.share_window, null)
        val cancel: TextView = dialogView.findViewById(R.id.tvcancel)
        val moreoption: ImageView = dialogView.findViewById(R.id.more)
        val whatsapp: ImageView = dialogView.findViewById(R.id.whatsapp)
        val facebook: ImageView = dialogView.findViewById(R.id.facebook)
        val textmessage: ImageView = dialogView.findViewById(R.id.textmessage)
        val email: ImageView = dialogView.findViewById(R.id.email)

        // Ads are added to the sheet only when Utils.isOnline reports a connection; offline, the
        // sheet shows without them.
        if(Utils.isOnline(mActivity))
            mActivity.BannerAdds(dialogView)

        // The cancel text is the only control that closes the sheet; the share actions leave it
        // open behind the target app.
        cancel.setOnClickListener(DismissClickListener(shareDialog))

        whatsapp.setOnClickListener {

            // Checks for the WhatsApp package first, so the explicit intent below is started only
            // when that package is present; otherwise the user gets a toast.
            if (!mActivity.appInstalledOrNot("com.whatsapp")) {
                Toast.makeText(
                    mActivity,
                    "WhatsApp is not installed in your device. Install it from Playstore",
                    Toast.LENGTH_SHORT).show()
            } else {
                val whatsappIntent: Intent = Intent()
                whatsappIntent.setAction(Intent.ACTION_SEND)

                // Message order: pal, iyal, adhikaaram, kural number, a blank line, both kural
                // lines, a blank line, the English text, then a Tamil invitation and the store
                // link. Only this target quotes the translation view; the other targets quote the
                // meaning view.
                val text =
                    "பால்: " + mActivity.pal + "\n" +
                            "இயல்: " + mActivity.iyal + "\n" +
                            "அதிகாரம்: " + mActivity.adhikaaram + "\n" +
                            "குறள் எண்: " + mKuralExplanationModel?.kuralID.toString() + "\n\n" +
                            "குறள்: " + "\n" + mActivity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                            mActivity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                            "English Translation :" + "\n" + mActivity.findViewById<TextView>(R.id.tvkuraltranslation).text.toString() + "\n\n" +
                            "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n" +
                            "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

                whatsappIntent.setType("text/plain")
                // Pinning the package sends the intent straight to WhatsApp, with no app chooser.
                whatsappIntent.setPackage("com.whatsapp")
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, text)
                mActivity.startActivity(whatsappIntent)
            }
        }

        // Shares through the activity's Facebook ShareDialog rather than an intent, and there is
        // no installed-app check here.
        facebook.setOnClickListener {
            val text =
                "பால்: " + mActivity.pal + "\n" +
                        "இயல்: " + mActivity.iyal + "\n" +
                        "அதிகாரம்: " + mActivity.adhikaaram + "\n" +
                        "குறள் எண்: " + mKuralExplanationModel?.kuralID.toString() + "\n\n" +
                        "குறள்: " + "\n" + mActivity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                        mActivity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                        "English Meaning :" + "\n" + mActivity.findViewById<TextView>(R.id.tvkuralmeaning).text.toString() + "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

            // The store link becomes the shared URL, and the full message is attached as the
            // quote.
            val content: ShareLinkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"))
                .setQuote(text)
                .build()

            // The dialog belongs to the activity; while it is null, this tap does nothing and
            // shows no message. AUTOMATIC mode lets the Facebook SDK choose how the share is
            // presented.
            if(mActivity.shareDialog != null) {
                mActivity.shareDialog?.show(
                    content,
                    ShareDialog.Mode.AUTOMATIC)
            }
        }
        textmessage.setOnClickListener {
            val text =
                "பால்: " + mActivity.pal + "\n" +
                        "இயல்: " + mActivity.iyal + "\n" +
                        "அதிகாரம்: " + mActivity.adhikaaram + "\n" +
                        "குறள் எண்: " + mKuralExplanationModel?.kuralID.toString() + "\n\n" +
                        "குறள்: " + "\n" + mActivity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                        mActivity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                        "English Meaning :" + "\n" + mActivity.findViewById<TextView>(R.id.tvkuralmeaning).text.toString() + "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

            // An smsto: URI with no number opens an SMS app with no recipient filled in; the
            // message goes in the sms_body extra, not EXTRA_TEXT.
            val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            sendIntent.putExtra("sms_body", text)
            mActivity.startActivity(sendIntent)
        }

        email.setOnClickListener {
            val text =
                "பால்: " + mActivity.pal + "\n" +
                        "இயல்: " + mActivity.iyal + "\n" +
                        "அதிகாரம்: " + mActivity.adhikaaram + "\n" +
                        "குறள் எண்: " + mKuralExplanationModel?.kuralID.toString() + "\n\n" +
                        "குறள்: " + "\n" + mActivity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                        mActivity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                        "English Meaning :" + "\n" + mActivity.findViewById<TextView>(R.id.tvkuralmeaning).text.toString() + "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

            val sendintent = Intent(Intent.ACTION_SENDTO)
            sendintent.type = "text/plain"
            // A mailto: URI with ACTION_SENDTO limits resolution to apps that handle e-mail
            // addresses, and no recipient is filled in.
            sendintent.data = Uri.parse("mailto:")
            sendintent.putExtra(Intent.EXTRA_TEXT, text)

            // When no app handles mailto:, startActivity throws ActivityNotFoundException, which
            // is caught here and shown as a toast.
            try {
                mActivity.startActivity(sendintent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mActivity, "No E-mail clients found", Toast.LENGTH_SHORT).show()
            }
        }
        // Fallback for any other app: a plain-text ACTION_SEND wrapped in a chooser titled "Share
        // with", so the user picks the target on each tap.
        moreoption.setOnClickListener {
            val text =
                "பால்: " + mActivity.pal + "\n" +
                        "இயல்: " + mActivity.iyal + "\n" +
                        "அதிகாரம்: " + mActivity.adhikaaram + "\n" +
                        "குறள் எண்: " + mKuralExplanationModel?.kuralID.toString() + "\n\n" +
                        "குறள்: " + "\n" + mActivity.findViewById<TextView>(R.id.tvkurallineone).text.toString() + "\n" +
                        mActivity.findViewById<TextView>(R.id.tvkurallinetwo).text.toString() + "\n\n" +
                        "English Meaning :" + "\n" + mActivity.findViewById<TextView>(R.id.tvkuralmeaning).text.toString() + "\n\n" +
                        "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். " + "\n\n" +
                        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

            val myintent = Intent()
            myintent.setAction(Intent.ACTION_SEND)
            myintent.setType("text/plain")
            myintent.putExtra(Intent.EXTRA_TEXT, text)

            mActivity.startActivity(Intent.createChooser(myintent, "Share with"))
        }

        // Content is attached only after every listener is wired, and then the sheet is shown.
        shareDialog.setContentView(dialogView)
        shareDialog.show()
    }
}
