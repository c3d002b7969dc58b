/*
 * Reacts to star changes in a rating dialog by updating its help text, prompt and icon, then after
 * a pause sending the user elsewhere. Ratings 1 to 3 open an email draft built from fragment
 * strings and getHelpContent, and 4 and 5 open the app's store page. A single main-thread Handler
 * holds at most one pending action, because each change first clears whatever was queued. The
 * fragment supplies context, resources and startActivity only when the delayed action runs.
 */
package com.pelsavio.thirukkural.fragment

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.pelsavio.thirukkural.R

/**
 * dialogView must contain the helptext and ratingtext views, which are looked up on every change.
 * ivRating is the icon swapped for each rating, and fragment is read only inside the delayed
 * actions.
 */
internal class RatingChangeListener(private val fragment: AboutUsFragment, private val dialogView: View, private val ivRating: ImageView) : RatingBar.OnRatingBarChangeListener {
    /**
     * Bound to the main looper so posted actions run on the UI thread;
     * removeCallbacksAndMessages(null) clears only work queued on this handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * fromUser is not checked, so a rating set from code schedules the same navigation. Ratings
     * are compared exactly to whole numbers, so a value like 2.5 matches no branch: the views keep
     * their last state and only the cancellation takes effect.
     */
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // Cancelling first means that tapping 1 and then 4 within two seconds opens only the store
        // page, not the email as well.
        handler.removeCallbacksAndMessages(null)
        // Zero resets the text and shows the feedback icon but schedules nothing, so clearing the
        // stars also cancels any pending navigation.
        if (rating == 0.0f) {
            val tvhelp = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
            tvhelp.text = "Please help us"
            val ratingtext = dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
            ratingtext.text = "Give your valuable feedback"
            ivRating.setImageResource(R.drawable.ic_feedback)
        } else if (rating == 1f) {
            val tvhelp = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
            tvhelp.text = "Please help us"
            val ratingtext = dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
            ratingtext.text = "Give your valuable feedback"
            ivRating.setImageResource(R.drawable.terrible)
            // The posted action runs 2000 ms later on the main thread, so the chosen icon and text
            // stay visible before another app opens. A newer rating replaces it, and it does
            // nothing once the fragment has left its activity.
            handler.postDelayed({
                // A detached fragment has no context, and requireActivity would throw, so the
                // action stops here.
                if (!fragment.isAdded) return@postDelayed
                try {
                    val i = Intent(Intent.ACTION_VIEW)
                    // Assigning data afterwards clears this type, so the intent resolves by its
                    // mailto: URI.
                    i.type = "text/plain"
                    // The mailto URI is joined by plain concatenation. Example: subject
                    // "<app_name> v1.0", body msg_feedback, a blank line, then getHelpContent, and
                    // the recipient from feed_back_mail_id via &to=.
                    i.data = Uri.parse("mailto:?subject=" + fragment.context?.resources?.getString(R.string.app_name)
                            + " " +
                            "v" +
                            APPLICATION_VERSION + "&body=" +
                            fragment.context?.resources?.getString(R.string.msg_feedback) + "\n\n" +
                            fragment.getHelpContent(fragment.context) + "&to=" + fragment.resources?.getString(R.string.feed_back_mail_id))
                    // With a null context the ?. call skips the launch silently; if no app handles
                    // mailto, ActivityNotFoundException is caught below.
                    fragment.context?.startActivity(i)
                } catch (e: Exception) {
                    // The error is only shown and printed; the dialog and rating stay as they are.
                    Toast.makeText(fragment.context, "No E-mail clients found",Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }, 2000)
        } else if (rating == 2f) {
            // Two and three stars repeat the one-star flow, differing only in the icon (bad,
            // okay).
            val tvhelp = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
            tvhelp.text = "Please help us"
            val ratingtext = dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
            ratingtext.text = "Give your valuable feedback"
            ivRating.setImageResource(R.drawable.bad)
            handler.postDelayed({
                if (!fragment.isAdded) return@postDelayed
                try {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.type = "text/plain"
                    i.data = Uri.parse("mailto:?subject=" + fragment.context?.resources?.getString(R.string.app_name)
                            + " " +
                            "v" +
                            APPLICATION_VERSION + "&body=" +
                            fragment.context?.resources?.getString(R.string.msg_feedback) + "\n\n" +
                            fragment.getHelpContent(fragment.context) + "&to=" + fragment.resources?.getString(R.string.feed_back_mail_id))
                    fragment.context?.startActivity(i)
                } catch (e: Exception) {
                    Toast.makeText(fragment.context, "No E-mail clients found",Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }, 2000)
        } else if (rating == 3f) {
            val tvhelp = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
            tvhelp.text = "Please help us"
            val ratingtext = dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
            ratingtext.text = "Give your valuable feedback"
            ivRating.setImageResource(R.drawable.okay)
            handler.postDelayed({
                if (!fragment.isAdded) return@postDelayed
                try {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.type = "text/plain"
                    i.data = Uri.parse("mailto:?subject=" + fragment.context?.resources?.getString(R.string.app_name)
                            + " " +
                            "v" +
                            APPLICATION_VERSION + "&body=" +
                            fragment.context?.resources?.getString(R.string.msg_feedback) + "\n\n" +
                            fragment.getHelpContent(fragment.context) + "&to=" + fragment.resources?.getString(R.string.feed_back_mail_id))
                    fragment.context?.startActivity(i)
                } catch (e: Exception) {
                    Toast.makeText(fragment.context, "No E-mail clients found",Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }, 2000)
        } else if (rating == 4f) {
            // Four and five stars change the prompt toward the store and schedule the store page
            // instead of email; they differ only in the icon.
            val tvhelp = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
            tvhelp.text = "Great"
            val ratingtext = dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
            ratingtext.text = "Give your rating on store."
            ivRating.setImageResource(R.drawable.good)
            handler.postDelayed({
                if (!fragment.isAdded) return@postDelayed
                try {
                    // The market: scheme is tried first for an installed store app; if nothing
                    // resolves it, the ActivityNotFoundException leads to the https store URL with
                    // the same package name.
                    fragment.startActivity(
                            Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + fragment.requireActivity().packageName)
                            )
                    )
                } catch (ex: android.content.ActivityNotFoundException) {
                    fragment.startActivity(
                            Intent(Intent.ACTION_VIEW,
                                    Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" + fragment.requireActivity().packageName
                                    )
                            )
                    )
                }
            }, 2000)
        } else if (rating == 5f) {
            val tvhelp = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
            tvhelp.text = "Great"
            val ratingtext = dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
            ratingtext.text = "Give your rating on store."
            ivRating.setImageResource(R.drawable.great)
            handler.postDelayed({
                if (!fragment.isAdded) return@postDelayed
                try {
                    fragment.startActivity(
                            Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + fragment.requireActivity().packageName)
                            )
                    )
                } catch (ex: android.content.ActivityNotFoundException) {
                    fragment.startActivity(
                            Intent(Intent.ACTION_VIEW,
                                    Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" + fragment.requireActivity().packageName
                                    )
                            )
                    )
                }
            }, 2000)
        }
    }

    companion object {
        /**
         * Version label placed after "v" in the email subject; the shown code never reassigns it,
         * and as a companion member it is shared by all instances.
         */
        private var APPLICATION_VERSION = "1.0"
    }

}
