package com.bridabex.gurleensethi.captiveportalx.view.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bridabex.gurleensethi.captiveportalx.AppResources
import com.bridabex.gurleensethi.captiveportalx.BaseBottomSheetFragment
import com.bridabex.gurleensethi.captiveportalx.R

/**
 * Tells the user that a newer version is out and what it brings. The url and the feature text
 * travel in the arguments, so they survive the sheet being recreated.
 */
class NewVersionDialog : BaseBottomSheetFragment() {

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_NEW_FEATURES = "new_features"

        fun newInstance(url: String, newFeatures: String): NewVersionDialog {
            val dialog = NewVersionDialog()
            val arguments = Bundle()
            arguments.putString(ARG_URL, url)
            arguments.putString(ARG_NEW_FEATURES, newFeatures)
            dialog.arguments = arguments
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bottom_sheet_new_version, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(AppResources.ViewIds.newFeatureTextView)
                .text = arguments?.getString(ARG_NEW_FEATURES)

        setUpButtons()
    }

    private fun setUpButtons() {
        requireView().findViewById<Button>(AppResources.ViewIds.updateNowButton)
                .setOnClickListener {
                    // The url is opened by whatever app handles it, usually the store or a
                    // browser.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(arguments?.getString(ARG_URL) ?: ""))
                    startActivity(intent)
                    dismiss()
                }

        requireView().findViewById<Button>(AppResources.ViewIds.updateLaterButton)
                .setOnClickListener {
                    dismiss()
                }
    }
}
