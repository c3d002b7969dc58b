/*
 * Closes the bottom sheet dialog passed in at construction when the view it listens on is clicked.
 */
package com.pelsavio.thirukkural.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * This will dismiss the given dialog
 */
internal class CancelDialogClickListener(private val dialog: BottomSheetDialog) :
        View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
