package com.elvitro.inspection.ui.activity

import android.os.Bundle
import com.elvitro.inspection.R
import com.elvitro.inspection.ui.fragment.ImprintFragment

class ImprintActivity : BaseActivity() {

    /**
     * Loads the fragment into the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // call super method
        super.onCreate(savedInstanceState)

        // get fragment
        val fragment = supportFragmentManager.findFragmentById(R.id.imprint_container)

        // if fragment is null, create and show it
        if (fragment == null) {
            // init fragment and add it to layout
            // Skipped when the fragment already exists after recreation, avoiding a duplicate.
            supportFragmentManager.beginTransaction().replace(R.id.imprint_container, ImprintFragment()).commit()
        }
    }

    override fun getTitleText() = getString(R.string.imprint_and_contact_title)

    override fun getLayoutResId() = R.layout.activity_imprint

    override fun shouldShowTitle() = true

    override fun shouldShowHomeButton() = false

    /**
     * Imprint and contact details must be viewable without a logged-in session.
     */
    override fun requiresLogin() = false
}
