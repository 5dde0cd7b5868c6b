/*
 * Displays the disclaimer text and, when one is stored, the date it was accepted. onCreate injects
 * appPreferences, and onViewCreated then reads it. If injection has not run by then, the lateinit
 * property throws on access.
 */
package com.elvitro.inspection.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvitro.inspection.AppPreferences
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.ResourceIds.ViewIds
import javax.inject.Inject

class DisclaimerFragment : Fragment() {
    @Inject
    lateinit var appPreferences: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BaseApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment:
        return inflater.inflate(R.layout.fragment_disclaimer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set disclaimer text from resources:
        view.findViewById<TextView>(ViewIds.disclaimerContentTextView).apply {
            // Html.fromHtml turns the markup in the string resource into styled text.
            text = Html.fromHtml(getString(R.string.disclaimer))
        }

        // Set acceptance date:
        (appPreferences.disclaimerAcceptanceDate)?.let { date ->
            view.findViewById<TextView>(ViewIds.disclaimerAcceptanceDateTextView).apply {
                // The date uses the device locale's short date format, so its pattern varies from
                // one user to another.
                val dateFormat = DateFormat.getDateFormat(this@DisclaimerFragment.context)
                val acceptanceDateString = dateFormat.format(date)

                // The label and the date are joined with no separator, so any spacing between them
                // must come from the resource string. If no acceptance date is stored, this
                // TextView keeps whatever text the layout gives it.
                text = String.format("%s%s", getString(R.string.disclaimer_accepted_on), acceptanceDateString)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
