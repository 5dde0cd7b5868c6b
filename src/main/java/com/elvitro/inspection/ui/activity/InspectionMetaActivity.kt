/*
 * Shows the inspection meta screen by placing InspectionMetaFragment in this activity's frame
 * after the base setup and login check. The toolbar shows a title and a home button that navigates
 * up, and the drawer is off.
 */
package com.elvitro.inspection.ui.activity

import android.os.Bundle
import android.support.v4.app.NavUtils
import android.view.MenuItem
import com.elvitro.inspection.R
import com.elvitro.inspection.ui.fragment.InspectionMetaFragment

class InspectionMetaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A redirect to login returns before any fragment is added.
        if (shouldRedirectToLogin()) {
            return
        }

        // The fragment goes into activity_meta_frame, which the layout from layoutResId provides.
        // On recreation the fragment manager restores it, so it is only added on the first create.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.activity_meta_frame, InspectionMetaFragment.newInstance())
                .commit()
        }
    }

    override fun getTitleText(): String = getString(R.string.inspection_meta_title)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Only the home button is handled here; other menu items go to the base class.
        return if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this)
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun getLayoutResId(): Int = R.layout.activity_inspection_meta

    override fun shouldShowTitle(): Boolean {
        return true
    }

    override fun shouldShowHomeButton(): Boolean {
        return true
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
