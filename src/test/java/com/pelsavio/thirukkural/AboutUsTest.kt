/*
 * Robolectric tests of the About Us tab. open() launches the home activity, switches to the tab,
 * clicks a button and returns the newest dialog. tap() clicks inside that dialog and pops the next
 * intent the activity started. With these, the tests check every share-sheet target and the toasts
 * shown when no app resolves. They also check that the rating dialog sends a feedback mail for low
 * stars and opens a store page for high stars, and that only the last rating counts, and only
 * while the tab is shown.
 */
package com.pelsavio.thirukkural

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import com.facebook.FacebookActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelsavio.thirukkural.activity.HomeActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Equals the text the listeners build once trimIndent has removed its leading blank line.
 */
private const val SHARE_TEXT = "உலக மக்கள் அனைவருக்கும்  ஈரடியில் உலக தத்துவத்தை எடுத்துரைக்கும் இது போன்ற " +
        "திருக்குறளை உங்கள் நண்பர்களுக்கும் பகிர இங்கே கிளிக் செய்யுங்கள்.\n\n" +
        "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

@RunWith(RobolectricTestRunner::class)
class AboutUsTest {
    @Before fun setUp() = startApp()

    /**
     * This field is set only by open(), so calling tap() before open() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: HomeActivity

    private fun open(button: Int): Dialog {
        activity = launchHome()
        openTab(activity, R.id.navigation_about_us)
        activity.findViewById<View>(button).performClick()
        idle()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each tap is checked on its own. The
     * result is null when the tap started nothing.
     */
    private fun Dialog.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun shareSheetSendsTheShareTextToEachTarget() {
        val sheet = open(R.id.btnshareapp)
        // WhatsApp is installed after the sheet opens but before its tap, so that target resolves.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        assertTrue(sheet is BottomSheetDialog && sheet.isShowing)
        assertEquals(1, sheet.findViewById<ViewGroup>(R.id.share_adView).childCount)

        val whatsapp = sheet.tap(R.id.whatsapp)!!
        assertEquals(listOf(Intent.ACTION_SEND, "com.whatsapp", SHARE_TEXT),
            listOf(whatsapp.action, whatsapp.`package`, whatsapp.getStringExtra(Intent.EXTRA_TEXT)))
        val facebook = sheet.tap(R.id.facebook)!!
        // The Facebook share goes through FacebookActivity, and the quote travels inside the
        // params bundle of the METHOD_ARGS extra.
        assertEquals(FacebookActivity::class.java.name, facebook.component!!.className)
        assertEquals(SHARE_TEXT, facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")!!
            .getBundle("params")!!.getString("quote"))
        val sms = sheet.tap(R.id.textmessage)!!
        assertEquals(listOf(Intent.ACTION_SENDTO, "smsto:", SHARE_TEXT),
            listOf(sms.action, sms.dataString, sms.getStringExtra("sms_body")))
        val email = sheet.tap(R.id.email)!!
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", SHARE_TEXT),
            listOf(email.action, email.dataString, email.getStringExtra(Intent.EXTRA_TEXT)))
        val chooser = sheet.tap(R.id.more)!!
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, "Share with", Intent.ACTION_SEND, SHARE_TEXT),
            listOf(chooser.action, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE), shared.action,
                shared.getStringExtra(Intent.EXTRA_TEXT)))

        // Cancel starts nothing and only dismisses the sheet.
        assertNull(sheet.tap(R.id.tvcancel))
        assertFalse(sheet.isShowing)
    }

    @Test
    fun shareToMissingWhatsAppOrMailAppToastsInstead() {
        val sheet = open(R.id.btnshareapp)
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves. The test expects a toast in that case, not a started intent.
        shadowOf(activity.application).checkActivities(true)
        assertNull(sheet.tap(R.id.whatsapp))
        assertEquals("WhatsApp is not installed in your device. Install it from Playstore", ShadowToast.getTextOfLatestToast())
        assertNull(sheet.tap(R.id.email))
        assertEquals("No E-mail clients found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rateAppMailsFeedbackAtLowStarsAndOpensTheStoreAtHighOnlyForTheLastRatingWhileShown() {
        // The sequence runs as follows. Ratings of 1 then 2 give the low-star texts but start
        // nothing until later(). They then start exactly one feedback mail. A rating of 5 opens
        // the market page after the delay. A rating of 4 followed by leaving the tab starts
        // nothing.
        val dialog = open(R.id.btnrateapp)
        rate(dialog, 1f)
        rate(dialog, 2f)
        assertEquals(listOf("Please help us", "Give your valuable feedback"), texts(dialog))
        assertNull(shadowOf(activity).nextStartedActivity)
        later()
        assertFeedbackMail(activity, shadowOf(activity).nextStartedActivity)
        // This second null shows that the rating of 1 did not send a mail of its own.
        assertNull(shadowOf(activity).nextStartedActivity)

        rate(dialog, 5f)
        assertEquals("Great", texts(dialog)[0])
        later()
        assertEquals(marketPage(activity), shadowOf(activity).nextStartedActivity.dataString)

        rate(dialog, 4f)
        // Leaving the tab before the delay runs means that no store page opens.
        openTab(activity, R.id.navigation_home)
        later()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rateAppWithoutMailOrStoreAppToastsAndOpensTheWebStore() {
        val dialog = open(R.id.btnrateapp)
        // Only the web store resolves, so the low rating ends in the mail toast and the high
        // rating falls back to the web page.
        onlyWebStoreResolves(activity)
        rate(dialog, 1f)
        later()
        assertEquals("No E-mail clients found", ShadowToast.getTextOfLatestToast())
        rate(dialog, 4f)
        later()
        assertEquals(webPage(activity), shadowOf(activity).nextStartedActivity.dataString)
    }
}
