package com.elvitro.inspection.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvitro.inspection.R

/**
 * First step of a new configuration: the four inspection type buttons. Their clicks go to the
 * host's selectedConfigType through android:onClick in the layout.
 */
class ConfigSetupFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // android:onClick is looked up on the activity, not on this fragment, so the host activity
        // must have a public selectedConfigType(View). attachToRoot is false because the fragment
        // manager adds the view itself.
        return inflater.inflate(R.layout.fragment_config_setup, container, false)
    }

    companion object {
        /**
         * Takes no arguments, so there is no state to restore.
         */
        fun newInstance(): ConfigSetupFragment {
            return ConfigSetupFragment()
        }
    }
}
