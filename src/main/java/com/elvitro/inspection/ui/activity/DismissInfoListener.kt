/*
 * Shared click listener for an info dialog's button; it only dismisses the dialog.
 */
package com.elvitro.inspection.ui.activity

import android.content.DialogInterface

internal object DismissInfoListener : DialogInterface.OnClickListener {
	override fun onClick(dialogInterface: DialogInterface, i: Int) {
		dialogInterface.dismiss()
	}
}
