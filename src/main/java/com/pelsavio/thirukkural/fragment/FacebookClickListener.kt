/*
 * Builds a Facebook link share of the app's Play Store page, with the share-the-app text as the
 * quote. It shows that share through a ShareDialog tied to the listener's fragment, and AUTOMATIC
 * mode lets the SDK choose how to present it.
 */
package com.pelsavio.thirukkural.fragment

import android.net.Uri
import android.view.View
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

/**
 * Hands the share-the-app text to a Facebook ShareDialog of the fragment.
 */
internal class FacebookClickListener(private val listener: ShareSheetClickListener) : View.OnClickListener {
    override fun onClick(view: View) {
        // trimIndent drops the blank first line made by the leading "\n", so the quote starts with
        // the Tamil text itself.
        val content = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"))
            .setQuote(("\n" +
                    "உலக மக்கள் அனைவருக்கும்  ஈரடியில் உலக தத்துவத்தை எடுத்துரைக்கும் இது போன்ற திருக்குறளை உங்கள் நண்பர்களுக்கும் பகிர இங்கே கிளிக் செய்யுங்கள்.\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural").trimIndent())
            .build()
        ShareDialog(listener.fragment).show(content, ShareDialog.Mode.AUTOMATIC)
    }
}
