/*
 * Tests the two rating dialogs on Home: the exit dialog that back opens and the rate-me prompt
 * shown to older installs. A rating of 3 stars or fewer leads to a feedback mail, and 4 or more to
 * the store app, or to the store's web page when only a browser can open it. The exit dialog acts
 * on a rating only after a delay, and both dialogs are driven by advancing the main looper clock
 * with later. The rate-me prompt depends on the First_time_launch_date value in the "Cache"
 * preferences, which the tests write in the dd-MM-yyyy form the app reads.
 */
package com.pelsavio.thirukkural

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.pelsavio.thirukkural.activity.HomeActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/**
 * Setting the rating in code is taken as a user rating, so the dialog reacts just as it does to a
 * touch.
 */
fun rate(dialog: Dialog, stars: Float) {
    dialog.findViewById<RatingBar>(R.id.ratingBar).rating = stars
}

/**
 * Returns the help text first and the rating text second, so index 0 is the message that changes
 * with the stars.
 */
fun texts(dialog: Dialog) = listOf(R.id.helptext, R.id.ratingtext).map { dialog.findViewById<TextView>(it).text.toString() }

/**
 * Moves the main looper clock forward and runs every task due by then; 2 seconds is enough for the
 * exit dialog's delayed action.
 */
fun later(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

fun assertFeedbackMail(context: Context, intent: Intent?) {
    // Mirrors the device report the app appends to the mail body, using the same Android ID, OS
    // release, locale and a version of 1.0.
    val helpContent = "Please do not delete the account details below\n\n" +
            " Device : ${Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)}\n\n" +
            " OS Version : ${Build.VERSION.RELEASE}\n\n APP Version : 1.0\n\n" +
            " Country : ${Locale.getDefault().country}\n\n Language : ${Locale.getDefault().displayLanguage}\n\n" +
            " Device Type : Android"
    // The whole mailto URI is compared as an unencoded string, so any change in the order of
    // subject, body and recipient breaks the match.
    val expected = "mailto:?subject=${context.getString(R.string.app_name)} v1.0" +
            "&body=${context.getString(R.string.msg_feedback)}\n\n$helpContent" +
            "&to=${context.getString(R.string.feed_back_mail_id)}"
    assertEquals(listOf(Intent.ACTION_VIEW, expected), listOf(intent?.action, intent?.dataString))
}

fun marketPage(context: Context) = "market://details?id=${context.packageName}"

fun webPage(context: Context) = "https://play.google.com/store/apps/details?id=${context.packageName}"

/** No mail or store app is installed, only a browser for the store's web page. */
fun onlyWebStoreResolves(activity: Activity) {
    // Turns on activity checking so that unresolved intents throw, then registers a resolver only
    // for the web store page; the mail and market intents then fail while the web page opens.
    shadowOf(activity.application).checkActivities(true)
    shadowOf(activity.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse(webPage(activity))),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
}

@RunWith(RobolectricTestRunner::class)
class RatingDialogsTest {
    @Before fun setUp() = startApp()

    /**
     * Read afresh on each use from the application's "Cache" preferences, the file the app itself
     * uses.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("Cache", Context.MODE_PRIVATE)

    /**
     * A value of 0 gives today; 3 gives the date three calendar days back, in the same pattern.
     */
    private fun daysAgo(days: Int): String =
        SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().apply { add(Calendar.DATE, -days) }.time)

    private fun launch(firstLaunchDaysAgo: Int? = null): HomeActivity {
        // commit writes synchronously, so the activity sees the date when it starts; a null
        // argument leaves the stored value untouched.
        firstLaunchDaysAgo?.let { prefs.edit().putString("First_time_launch_date", daysAgo(it)).commit() }
        return launchHome()
    }

    private fun HomeActivity.back(): Dialog {
        onBackPressedDispatcher.onBackPressed()
        idle()
        // The newest alert dialog is the exit dialog just opened by back.
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun exitDialogNoClosesItAndYesFinishesTheApp() {
        val activity = launch()
        val first = activity.back()
        assertTrue(first.isShowing)
        first.findViewById<View>(R.id.btnno).performClick()
        assertFalse(first.isShowing)
        assertFalse(activity.isFinishing)

        activity.back().findViewById<View>(R.id.btnyes).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitDialogRatingMailsAtLowStarsAndOpensTheStoreOrItsWebPageAtHigh() {
        val activity = launch()
        val dialog = activity.back()
        rate(dialog, 1f)
        // Two ratings within the delay start only one mail, not one per rating, as the null check
        // that follows confirms.
        rate(dialog, 3f)
        // 3 stars still counts as low, and 4 switches the text to "Great".
        assertEquals("Please help us", texts(dialog)[0])
        later()
        assertFeedbackMail(activity, shadowOf(activity).nextStartedActivity)
        assertNull(shadowOf(activity).nextStartedActivity)
        rate(dialog, 4f)
        assertEquals("Great", texts(dialog)[0])
        later()
        // With activity checking off, the market URI is accepted as it stands.
        assertEquals(marketPage(activity), shadowOf(activity).nextStartedActivity.dataString)

        onlyWebStoreResolves(activity)
        rate(dialog, 5f)
        later()
        assertEquals(webPage(activity), shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun exitDialogRatingStillPendingWhenTheAppHasClosedOpensNothing() {
        // 3 and 5 stars cover both the mail and the store branch.
        for (stars in listOf(3f, 5f)) {
            val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
            idle()
            val dialog = screen.get().back()
            rate(dialog, stars)
            dialog.findViewById<View>(R.id.btnyes).performClick()
            // The activity is destroyed before the delay runs out, so the pending rating action
            // must start nothing.
            screen.pause().stop().destroy()
            later()
            assertNull(shadowOf(screen.get()).nextStartedActivity)
        }
    }

    @Test
    fun rateMePromptAfterThreeDaysNeedsARatingAndRemindMeLaterStoresToday() {
        // A first launch exactly 3 days back qualifies, but the prompt appears only after a delay,
        // not during setup.
        launch(firstLaunchDaysAgo = 3)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        later(5)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // Rate now with no stars set starts nothing and asks for a rating instead.
        dialog.findViewById<View>(R.id.btnratenow).performClick()
        assertEquals("Please add rating", ShadowToast.getTextOfLatestToast())

        // Rewrites the old date so the next check proves that remind-me-later itself stored today,
        // not some earlier step.
        prefs.edit().putString("First_time_launch_date", daysAgo(3)).commit()
        dialog.findViewById<View>(R.id.btnremindmelater).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(daysAgo(0), prefs.getString("First_time_launch_date", null))
    }

    @Test
    fun rateMePromptStaysHiddenOnFirstLaunchUnderThreeDaysAndOnceTheScreenIsGone() {
        // With no stored date, no prompt appears and the launch records today as the first launch.
        launch()
        later(5)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(daysAgo(0), prefs.getString("First_time_launch_date", null))

        // Two days is below the threshold, so there is still no prompt.
        launch(firstLaunchDaysAgo = 2)
        later(5)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        prefs.edit().putString("First_time_launch_date", daysAgo(5)).commit()
        // The screen is torn down before its delay ends, so even a 5-day-old install gets no
        // prompt.
        Robolectric.buildActivity(HomeActivity::class.java).setup().pause().stop().destroy()
        later(5)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun rateNowMailsAtLowStarsAndOpensTheStoreOrItsWebPageAtHigh() {
        val activity = launch(firstLaunchDaysAgo = 5)
        later(5)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Rates and presses rate now at once; unlike the exit dialog, no clock advance is needed
        // before an intent appears.
        fun rateNow(stars: Float): Intent? {
            rate(dialog, stars)
            dialog.findViewById<View>(R.id.btnratenow).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        assertFeedbackMail(activity, rateNow(1f))
        assertEquals(marketPage(activity), rateNow(5f)?.dataString)

        onlyWebStoreResolves(activity)
        // With mail unresolvable, 3 stars starts nothing and shows a toast, while 4 stars falls
        // back to the web page.
        assertNull(rateNow(3f))
        assertEquals("No E-mail clients found", ShadowToast.getTextOfLatestToast())
        assertEquals(webPage(activity), rateNow(4f)?.dataString)
    }
}
