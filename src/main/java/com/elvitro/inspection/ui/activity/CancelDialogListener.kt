/*
 * Click listener for a dialog's cancel button; it only dismisses the dialog.
 */
package com.elvitro.inspection.ui.activity

import android.content.DialogInterface

internal object CancelDialogListener : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface, which: Int) {
		dialog.dismiss()
	}
}
