/*
 * Checks, under Robolectric, the path from tapping a kural in its chapter list to the explanation
 * screen for kural 392, and what that screen does. tapKuralInList captures the intent the tap
 * starts without launching it. openExplanation builds the screen from that intent, so one intent
 * can be reopened several times to see what was stored. The tests cover the texts shown, the
 * bookmark checkbox read back through the Home bookmark tab, and each target of the share sheet.
 * Every test first calls startApp so no database or SDK state carries over from an earlier test.
 */
package com.pelsavio.thirukkural

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookActivity
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelsavio.thirukkural.activity.KuralExplanationActivity
import com.pelsavio.thirukkural.activity.KuralListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Kural 392 of கல்வி, the second row of its list. */
private const val PAL = "பொருட்பால்"
private const val IYAL = "அரசியல்"
private const val ADHIKAARAM = "கல்வி"
private const val LINE_ONE = "எண்ணென்ப ஏனை எழுத்தென்ப இவ்விரண்டும்"
private const val LINE_TWO = "கண்ணென்ப வாழும் உயிர்க்கு."
private const val MEANING = "Numbers and letters are like the two eyes of every living person."
private const val TRANSLATION = "Numbers and letters, so it is said, are the two eyes of all who live."

/** Taps kural 392 in the list of கல்வி and returns the intent that tap starts. */
private fun tapKuralInList(): Intent {
    // The three extras name the chapter whose kurals the list shows, using the same keys the list
    // later passes on to the explanation screen.
    val list = Robolectric.buildActivity(KuralListActivity::class.java, Intent()
        .putExtra("Pal", PAL).putExtra("Iyal", IYAL).putExtra("Adhikaaram", ADHIKAARAM)).setup().get()
    // Lets posted work finish so the RecyclerView has bound and laid out its rows before a child
    // is looked up.
    idle()
    // Index 1 is the second laid-out child, so this depends on the list starting at its top with
    // at least two rows laid out.
    list.findViewById<RecyclerView>(R.id.rvKuralList).getChildAt(1).performClick()
    // The shadow only records the intent; nothing is launched, and reading it removes it from the
    // queue.
    return shadowOf(list).nextStartedActivity
}

/**
 * Idles after setup so the texts and the checkbox state the screen loads are in place before any
 * assertion.
 */
private fun openExplanation(intent: Intent): KuralExplanationActivity =
    Robolectric.buildActivity(KuralExplanationActivity::class.java, intent).setup().get().also { idle() }

@RunWith(RobolectricTestRunner::class)
class KuralExplanationTest {
    @Before fun setUp() = startApp()

    @Test
    fun tappingAKuralInTheListShowsItsExplanation() {
        val intent = tapKuralInList()
        // The kural itself travels as its first line under the "Kural" key, not as a number.
        assertEquals(listOf(PAL, IYAL, ADHIKAARAM, LINE_ONE), explanationExtras(intent))

        val screen = openExplanation(intent)
        val shown = listOf(R.id.tvkurallineone, R.id.tvkurallinetwo, R.id.tvmuvaurai, R.id.tvkuralmeaning,
            R.id.tvkuraltranslation, R.id.tvkuraltransliteration).map { screen.findViewById<TextView>(it).text.toString() }
        // The expected texts follow the order of the view ids listed above: the two lines, the
        // Tamil commentary, meaning, translation and transliteration.
        assertEquals(listOf(LINE_ONE, LINE_TWO,
            "எண் என்றும் எழுத்து என்றும் சொல்லப்படும் இரண்டும் வாழும் மக்களுக்கு இரு கண்கள் ஆகும்.",
            MEANING, TRANSLATION, "Ennenpa enai ezhuththenpa ivvirantum / Kannenpa vaazhum uyirkku."), shown)
        // A kural that has never been bookmarked opens with the box unchecked.
        assertFalse(screen.bookmark().isChecked)
    }

    @Test
    fun bookmarkToggleIsStoredAndShownOnReopening() {
        val intent = tapKuralInList()
        openExplanation(intent).bookmark().performClick()
        // Clicking the box stores the bookmark at once; a freshly launched Home lists it as its
        // only row.
        assertEquals(listOf(LINE_ONE), bookmarkTabRows())

        // A new instance built from the same intent must read the stored state, not a flag kept by
        // the earlier instance.
        val reopened = openExplanation(intent)
        assertTrue(reopened.bookmark().isChecked)
        reopened.bookmark().performClick()
        assertEquals(emptyList<String>(), bookmarkTabRows())
        // After the second click, both the bookmark tab and yet another reopened screen show the
        // bookmark as removed.
        assertFalse(openExplanation(intent).bookmark().isChecked)
    }

    private fun KuralExplanationActivity.bookmark() = findViewById<CheckBox>(R.id.cbbookmark)

    /**
     * Launches a new Home on each call, so the rows reflect what is stored at that moment.
     */
    private fun bookmarkTabRows(): List<String> {
        val home = launchHome()
        openTab(home, R.id.navigation_bookmark)
        return rows(home.findViewById(R.id.rvbookmark), R.id.tvKuralLineOne)
    }

    /**
     * Builds the expected share body, in which only the English part differs by target: the
     * WhatsApp share carries the translation, and every other target carries the meaning.
     */
    private fun shareText(english: String) =
        "பால்: $PAL\nஇயல்: $IYAL\nஅதிகாரம்: $ADHIKAARAM\nகுறள் எண்: 392\n\nகுறள்: \n$LINE_ONE\n$LINE_TWO\n\n$english\n\n" +
            "உலக பொதுமறையான திருக்குறளை மேலும் படித்திட இந்த லிங்கை அழுத்தவும். \n\n" +
            "https://play.google.com/store/apps/details?id=com.pelsavio.tirukkural"

    @Test
    fun shareSheetSendsTheKuralToEachTarget() {
        val screen = openExplanation(tapKuralInList())
        screen.findViewById<View>(R.id.btnshare).performClick()
        idle()
        // The cast fails if the newest dialog is not the bottom sheet the share button opened.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertTrue(sheet.findViewById<FrameLayout>(R.id.share_adView)!!.getChildAt(0) is AdView)
        // Returns null when a tap starts nothing; since each read empties the queue, every call
        // sees only its own tap.
        fun tap(id: Int): Intent? {
            sheet.findViewById<View>(id)!!.performClick()
            idle()
            return shadowOf(screen).nextStartedActivity
        }
        val meaning = shareText("English Meaning :\n$MEANING")

        // With no WhatsApp package present, the tap starts nothing and shows a toast.
        assertNull(tap(R.id.whatsapp))
        assertEquals("WhatsApp is not installed in your device. Install it from Playstore", ShadowToast.getTextOfLatestToast())
        // Once the package manager reports com.whatsapp, the same tap sends a plain-text SEND
        // intent addressed to that package.
        shadowOf(screen.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val whatsApp = tap(R.id.whatsapp)!!
        assertEquals(listOf(Intent.ACTION_SEND, "com.whatsapp", "text/plain"), listOf(whatsApp.action, whatsApp.`package`, whatsApp.type))
        assertEquals(shareText("English Translation :\n$TRANSLATION"), whatsApp.getStringExtra(Intent.EXTRA_TEXT))

        val facebook = tap(R.id.facebook)!!
        // The Facebook share goes through the SDK's FacebookActivity, which carries the text as
        // the quote in the params bundle inside the method arguments.
        assertEquals(FacebookActivity::class.java.name, facebook.component?.className)
        assertEquals(meaning, facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
            ?.getBundle("params")?.getString("quote"))

        val sms = tap(R.id.textmessage)!!
        // SMS and e-mail both use SENDTO with an empty scheme-only address; SMS puts the text
        // under sms_body and e-mail under EXTRA_TEXT.
        assertEquals(listOf(Intent.ACTION_SENDTO, "smsto:", meaning), listOf(sms.action, sms.dataString, sms.getStringExtra("sms_body")))
        val email = tap(R.id.email)!!
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", meaning), listOf(email.action, email.dataString, email.getStringExtra(Intent.EXTRA_TEXT)))

        val chooser = tap(R.id.more)!!
        // The last button wraps a plain-text SEND intent in a system chooser titled "Share with".
        assertEquals(listOf(Intent.ACTION_CHOOSER, "Share with"), listOf(chooser.action, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)))
        val more = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", meaning), listOf(more.action, more.type, more.getStringExtra(Intent.EXTRA_TEXT)))

        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the e-mail tap takes its fallback path and shows a toast.
        shadowOf(screen.application).checkActivities(true)
        assertNull(tap(R.id.email))
        assertEquals("No E-mail clients found", ShadowToast.getTextOfLatestToast())

        // None of the target taps closes the sheet; only the cancel text does.
        assertTrue(sheet.isShowing)
        tap(R.id.tvcancel)
        assertFalse(sheet.isShowing)
    }
}
