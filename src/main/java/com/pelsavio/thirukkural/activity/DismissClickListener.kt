/*
 * Closes the bottom sheet dialog passed in at construction whenever the view it is attached to is
 * clicked.
 */
package com.pelsavio.thirukkural.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissClickListener: View.OnClickListener {

    private val mDialog: BottomSheetDialog

    constructor(dialog: BottomSheetDialog) {
        mDialog = dialog
    }

    override fun onClick(view: View) {
        mDialog.dismiss()
    }
}
