package com.pelsavio.thirukkural.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * This will dismiss the given dialog
 */
internal class DismissListener(private val dialog: BottomSheetDialog) :
        View.OnClickListener {

    /**
     * Only dismisses the sheet; it keeps no other state.
     */
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
