package com.pelsavio.thirukkural.fragment

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Opens the messaging app with the share-the-app text; the recipient is left to the user.
 */
internal class TextMessageClickListener(private val listener: ShareSheetClickListener) : View.OnClickListener {
    override fun onClick(view: View) {
        val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
        smsIntent.putExtra("sms_body", ("\n" +
                "உலக மக்கள் அனைவருக்கும்  ஈரடியில் உலக தத்துவத்தை எடுத்துரைக்கும் இது போன்ற திருக்குறளை உங்கள் நண்பர்களுக்கும் பகிர இங்கே கிளிக் செய்யுங்கள்.\n\n" + "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural").trimIndent())
        listener.fragment.startActivity(smsIntent)
    }
}
