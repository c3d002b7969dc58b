/*
 * Shows the home screen: a list of kural sections read from the app database, where tapping a
 * section opens KuralIyalActivity for it. While this view exists, the back button opens an exit
 * dialog instead of leaving at once. The dialog has Yes, No and a star rating. Each whole-number
 * rating sets a face image and texts, then after a delay sends the user either to an email app
 * with a prefilled feedback message built by getHelpContent or to the app's store page.
 * onCreateView builds the list and back handler, and onActivityCreated later hides the keyboard
 * once the view exists.
 */
package com.pelsavio.thirukkural.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.thirukkural.R
import com.pelsavio.thirukkural.activity.KuralIyalActivity
import com.pelsavio.thirukkural.adapter.KuralPalAdapter
import com.pelsavio.thirukkural.database.DatabaseAccess
import com.pelsavio.thirukkural.model.KuralPalModel
import java.util.Locale

/**
 * The adapter is given this fragment as its listener, so its clicks come back to onItemClicked
 * with a section string.
 */
class HomeFragment : Fragment(), KuralPalAdapter.OnClickListener {

    /**
     * Runs after onCreateView, so requireView() already has a window token to hide the soft
     * keyboard from; the flag 0 asks for no special hide conditions.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val imm: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * Registers the back handler, inflates the layout and fills the list from the database; the
     * inflated view is returned without being attached, because attachToRoot is false.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing true enables the callback at once, so each back press while this view exists
        // opens the dialog; a new dialog, handler and set of listeners is built on every press.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                @SuppressLint("InflateParams")
                override fun handleOnBackPressed() {
                    val dialogBuilder: AlertDialog.Builder =
                        AlertDialog.Builder(activity)
                    val inflater: LayoutInflater =
                        context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // The dialog layout is inflated with a null parent because the AlertDialog
                    // supplies its own container, which is why the inflate lint warning is
                    // suppressed above.
                    val dialogView: View = inflater.inflate(R.layout.exit_screen, null)
                    dialogBuilder.setView(dialogView)
                    val dialog: AlertDialog = dialogBuilder.create()
                    // A transparent window background means only the exit_screen layout's own
                    // background shows, not the default dialog frame.
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val ratingBar: RatingBar =
                        dialogView.findViewById(R.id.ratingBar)
                    val ivRating = dialogView.findViewById<ImageView>(R.id.ivrating)
                    val ok = dialogView.findViewById<Button>(R.id.btnyes)
                    val cancel = dialogView.findViewById<Button>(R.id.btnno)
                    // One main-thread handler per dialog holds the pending redirect; clearing it
                    // on each rating change cancels only actions posted from this dialog, not any
                    // left by an earlier back press.
                    val handler = Handler(Looper.getMainLooper())
                    // Each dialog starts unrated with the feedback image, the same state the
                    // rating 0 branch restores.
                    ratingBar.rating = 0.0f
                    ivRating.setImageResource(R.drawable.ic_feedback)
                    // Only exact whole ratings 0 to 5 match a branch; any other value, such as
                    // 2.5, just cancels the pending action. Example: choosing 4 and then 2 within
                    // two seconds cancels the store page and leaves only the email.
                    ratingBar.onRatingBarChangeListener =
                        RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                            handler.removeCallbacksAndMessages(null)
                            // Rating 0 only resets the texts and image; since the pending action
                            // was cleared above, clearing the stars also stops a redirect still
                            // waiting.
                            if (rating == 0.0f) {
                                val helpText = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
                                helpText.text =
                                    "Please help us"
                                val ratingText =
                                    dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
                                ratingText.text =
                                    "Give your valuable feedback"
                                ivRating.setImageResource(R.drawable.ic_feedback)
                            } else if (rating == 1.0f) {
                                // Ratings 1 to 3 share one flow and differ only in the face image:
                                // the low-score texts, then a delayed feedback email.
                                val helpText = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
                                helpText.text =
                                    "Please help us"
                                val ratingText =
                                    dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
                                ratingText.text =
                                    "Give your valuable feedback"
                                ivRating.setImageResource(R.drawable.terrible)
                                // The 2000 ms delay leaves the chosen face image on screen before
                                // another app takes over. A newer rating replaces the posted
                                // action, and it does nothing once the fragment has left its
                                // activity; it is not removed when the dialog is dismissed, so it
                                // still runs after Cancel.
                                handler.postDelayed({
                                    if (!isAdded) return@postDelayed
                                    try {
                                        // ACTION_VIEW with a mailto URI asks an email app to open
                                        // a draft; setting the data below clears the text/plain
                                        // type set here, because Intent.setData resets any type.
                                        val email = Intent(Intent.ACTION_VIEW)
                                        email.type = "text/plain"
                                        // Example subject: the app_name string followed by "
                                        // v1.0".
                                        val subject =
                                            (context?.resources?.getString(R.string.app_name)
                                                .toString() + " " + "v" + "1.0")
                                        // The body is the msg_feedback text, a blank line, then
                                        // the device report from getHelpContent.
                                        val body: String = context?.resources?.getString(R.string.msg_feedback)
                                            .toString() + "\n\n" + getHelpContent(context)
                                        // The recipient comes from feed_back_mail_id and goes in a
                                        // to= query field, with the mailto address part left
                                        // empty.
                                        val data =
                                            "mailto:?subject=" + subject + "&body=" + body + "&to=" + resources?.getString(
                                                R.string.feed_back_mail_id
                                            )
                                        email.data = Uri.parse(data)
                                        context?.startActivity(email)
                                    } catch (exception: java.lang.Exception) {
                                        Toast.makeText(
                                            context,
                                            "No E-mail clients found",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        exception.printStackTrace()
                                    }
                                }, 2000)
                            } else if (rating == 2.0f) {
                                val helpText = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
                                helpText.text =
                                    "Please help us"
                                val ratingText =
                                    dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
                                ratingText.text =
                                    "Give your valuable feedback"
                                ivRating.setImageResource(R.drawable.bad)
                                // Same delayed email as rating 1; only the bad face image differs.
                                handler.postDelayed({
                                    if (!isAdded) return@postDelayed
                                    try {
                                        val email = Intent(Intent.ACTION_VIEW)
                                        email.type = "text/plain"
                                        val subject =
                                            (context?.resources?.getString(R.string.app_name)
                                                .toString() + " " + "v" + "1.0")
                                        val body: String = context?.resources?.getString(R.string.msg_feedback)
                                            .toString() + "\n\n" + getHelpContent(context)
                                        val data =
                                            "mailto:?subject=" + subject + "&body=" + body + "&to=" + resources?.getString(
                                                R.string.feed_back_mail_id
                                            )
                                        email.data = Uri.parse(data)
                                        context?.startActivity(email)
                                    } catch (exception: java.lang.Exception) {
                                        Toast.makeText(
                                            context,
                                            "No E-mail clients found",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        exception.printStackTrace()
                                    }
                                }, 2000)
                            } else if (rating == 3.0f) {
                                val helpText = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
                                helpText.text =
                                    "Please help us"
                                val ratingText =
                                    dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
                                ratingText.text =
                                    "Give your valuable feedback"
                                ivRating.setImageResource(R.drawable.okay)
                                // Same delayed email as ratings 1 and 2, with the okay face image.
                                handler.postDelayed({
                                    if (!isAdded) return@postDelayed
                                    try {
                                        val email = Intent(Intent.ACTION_VIEW)
                                        email.type = "text/plain"
                                        val subject =
                                            (context?.resources?.getString(R.string.app_name)
                                                .toString() + " " + "v" + "1.0")
                                        val body: String = context?.resources?.getString(R.string.msg_feedback)
                                            .toString() + "\n\n" + getHelpContent(context)
                                        val data =
                                            "mailto:?subject=" + subject + "&body=" + body + "&to=" + resources?.getString(
                                                R.string.feed_back_mail_id
                                            )
                                        email.data = Uri.parse(data)
                                        context?.startActivity(email)
                                    } catch (exception: java.lang.Exception) {
                                        Toast.makeText(
                                            context,
                                            "No E-mail clients found",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        exception.printStackTrace()
                                    }
                                }, 2000)
                            } else if (rating == 4.0f) {
                                // Ratings 4 and 5 show positive texts and, after the same delay,
                                // open the app's store page instead of an email.
                                val helpText = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
                                helpText.text =
                                    "Great"
                                val ratingText =
                                    dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
                                ratingText.text =
                                    "Give your rating on store."
                                ivRating.setImageResource(R.drawable.good)
                                handler.postDelayed({
                                    if (!isAdded) return@postDelayed
                                    try {
                                        // The market: scheme needs a store app; if no activity
                                        // handles it, the ActivityNotFoundException leads to the
                                        // same page opened over https.
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + requireActivity().packageName)
                                            )
                                        )
                                    } catch (anfe: ActivityNotFoundException) {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().packageName)
                                            )
                                        )
                                    }
                                }, 2000)
                            } else if (rating == 5.0f) {
                                val helpText = dialogView.findViewById<AppCompatTextView>(R.id.helptext)
                                helpText.text =
                                    "Great"
                                val ratingText =
                                    dialogView.findViewById<AppCompatTextView>(R.id.ratingtext)
                                ratingText.text =
                                    "Give your rating on store."
                                ivRating.setImageResource(R.drawable.great)
                                // Same store redirect as rating 4; only the great face image
                                // differs.
                                handler.postDelayed({
                                    if (!isAdded) return@postDelayed
                                    try {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + requireActivity().packageName)
                                            )
                                        )
                                    } catch (anfe: ActivityNotFoundException) {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().packageName)
                                            )
                                        )
                                    }
                                }, 2000)
                            }
                        }
                    ok.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Yes finishes the whole host activity, not just this fragment.
                            activity!!.finish()
                        }
                    })
                    cancel.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // No closes the dialog and keeps the user on this screen; the next
                            // back press builds a fresh dialog with an unrated bar.
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            }
        // Tying the callback to viewLifecycleOwner removes it when this view is destroyed, so back
        // presses after that are no longer routed to this dialog.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        val view: View = inflater.inflate(R.layout.fragment_home, container, false)
        // The database is reached only while an activity is attached; without one, databaseAccess
        // stays null and open is skipped.
        val databaseAccess: DatabaseAccess? = activity?.let { DatabaseAccess.getInstance(it) }
        databaseAccess?.open()

        val rvKuralPal: RecyclerView = view.findViewById(R.id.rvKuralPal)
        // Rows are laid out as a single vertical list.
        rvKuralPal.layoutManager = LinearLayoutManager(requireContext())
        // Closes the database when no list could be loaded; the cast then fails
        val kuralPalAdapter =
            KuralPalAdapter(
                (databaseAccess?.GetTirukural() ?: databaseAccess?.close()) as ArrayList<KuralPalModel>,
                this
            )
        rvKuralPal.adapter = kuralPalAdapter
        return view
    }

    /**
     * Builds the plain-text report added to feedback emails: a keep-this note, then entries made
     * of a space, a label, " : " and a value, with a blank line between entries and none after the
     * last.
     */
    fun getHelpContent(context: Context?): String? {
        val helpcontent = StringBuilder()
        helpcontent.append(
            "Please do not delete the account details below"
        ).append("\n\n")
        helpcontent.append(" ")
        // The device value is Settings.Secure.ANDROID_ID read through requireContext(), so this
        // needs the fragment to be attached; the delayed callers check isAdded first.
        helpcontent.append(
            "Device" + " : " + Settings.Secure.getString(
                requireContext().contentResolver, Settings.Secure.ANDROID_ID
            )
        )
        helpcontent.append("\n\n")
        helpcontent.append(" ")
        // Build.VERSION.RELEASE is the Android version text shown to the user.
        helpcontent.append("OS Version" + " : " + Build.VERSION.RELEASE )
        helpcontent.append("\n\n")

        helpcontent.append(" ")
        // The app version is a fixed text, the same "1.0" the email subject uses, so the two must
        // change together.
        helpcontent.append("APP Version" + " : " + "1.0")
        helpcontent.append("\n\n")
        helpcontent.append(" ")
        // Country is the default locale's region code and Language its display name, so a default
        // locale of en_IN gives " Country : IN" and " Language : English".
        helpcontent.append(
            "Country" + " : " + Locale.getDefault().country
        )
        helpcontent.append("\n\n")
        helpcontent.append(" ")
        helpcontent.append(
            "Language" + " : " + Locale.getDefault().displayLanguage
        )
        helpcontent.append("\n\n")
        helpcontent.append(" ")
        helpcontent.append("Device Type" + " : " + "Android")

        return helpcontent.toString()
    }

    /**
     * Opens KuralIyalActivity with the clicked section under the "Pal" extra; the key must match
     * what that activity reads.
     */
    override fun onItemClicked(kuralPal: String) {
        val intent = Intent(context, KuralIyalActivity::class.java)
        intent.putExtra("Pal", kuralPal)
        startActivity(intent)
    }
}
