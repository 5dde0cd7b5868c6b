/*
 * Shows the imprint layout and, when the support email view is tapped, lets the user pick an app
 * to write to the support address.
 */
package com.elvitro.inspection.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.OnClick

import com.elvitro.inspection.R

class ImprintFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_imprint, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    @OnClick(R.id.support_email)
    fun sendMailToSupport() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme, with
        // the subject prefilled.
        val intent =  Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support_email_address), null))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email_subject))
        startActivity(Intent.createChooser(intent, getString(R.string.support_email_headline)))
    }

}
