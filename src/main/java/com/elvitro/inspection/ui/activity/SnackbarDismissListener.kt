/*
 * Snackbar action listener that dismisses the snackbar it was built with.
 */
package com.elvitro.inspection.ui.activity

import android.support.design.widget.Snackbar
import android.view.View

internal class SnackbarDismissListener(private val snackbar: Snackbar) : View.OnClickListener {
	override fun onClick(v: View) {
		snackbar.dismiss()
	}
}
