package com.elvitro.inspection.ui.activity

import android.os.Bundle
import com.elvitro.inspection.R
import com.elvitro.inspection.ui.fragment.DisclaimerFragment

class DisclaimerActivity : BaseActivity() {

    /**
     * Loads the fragment into the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // call super method
        super.onCreate(savedInstanceState)

        // get fragment
        val fragment = supportFragmentManager.findFragmentById(R.id.support_container)

        // if fragment is null, create and show it
        if (fragment == null) {
            // init fragment and add it to layout
            // Skipped when the fragment was restored, so recreation does not add a second copy.
            supportFragmentManager.beginTransaction().replace(R.id.support_container, DisclaimerFragment()).commit()
        }
    }

    override fun getTitleText() = getString(R.string.disclaimer_title)

    override fun getLayoutResId() = R.layout.activity_disclaimer

    override fun shouldShowTitle() = true

    override fun shouldShowHomeButton() = false

    /**
     * The disclaimer is reachable without logging in, unlike activities that redirect to login.
     */
    override fun requiresLogin() = false
}
