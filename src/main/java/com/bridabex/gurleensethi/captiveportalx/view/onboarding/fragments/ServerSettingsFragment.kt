/*
 * Collects the server IP address and port during onboarding and checks them. On success it writes
 * both to appPreferences, locks the inputs and reports completion. Completion is kept in the
 * completed field, which canContinue reads. It is pushed to the continue listener that the
 * onboarding activity installs through OnboardingPage, and that listener enables the Next button.
 * A failed check instead shows errors on the matching input layouts, and repeated taps on the
 * setup text fill in demo values through the same save path.
 */
package com.bridabex.gurleensethi.captiveportalx.view.onboarding.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bridabex.gurleensethi.captiveportalx.AppResources
import com.bridabex.gurleensethi.captiveportalx.BaseFragment
import com.bridabex.gurleensethi.captiveportalx.R
import com.bridabex.gurleensethi.captiveportalx.view.onboarding.OnboardingPage
import com.bridabex.gurleensethi.common.TextValidator
import com.bridabex.gurleensethi.common.ToastKt

class ServerSettingsFragment : BaseFragment(), OnboardingPage {

    /**
     * Set by the activity. It may be null, and then completion changes reach no one.
     */
    private var completionListener: ((Boolean) -> Unit)? = null
    /**
     * Starts false and is set to true only after a successful save; nothing here sets it back.
     */
    private var completed: Boolean = false

    /**
     * Counts taps on the setup text, up to 9.
     */
    private var tapCount = 0

    companion object {
        fun newInstance(): ServerSettingsFragment = ServerSettingsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_required_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reports the current state to a listener that is already set, so the Next button matches
        // completed as soon as the view exists.
        getCompletionListener()?.invoke(canContinue())

        setUpListeners()
    }

    private fun setUpListeners() {
        requireView().findViewById<Button>(AppResources.ViewIds.saveButton)
                .setOnClickListener {
                    // Hides errors left from an earlier attempt before this attempt is checked.
                    clearErrors()

                    // The raw text is what gets saved. The IP check below trims it first and
                    // requires at least 4 characters.
                    val ipAddress = requireView().findViewById<TextInputEditText>(AppResources.ViewIds.ipAddressTextInputEditText)
                            .text
                            .toString()
                    val portNumber = requireView().findViewById<TextInputEditText>(AppResources.ViewIds.portAddressTextInputEditText)
                            .text
                            .toString()

                    val validIpAddress = TextValidator(requireView().findViewById<TextInputEditText>(AppResources.ViewIds.ipAddressTextInputEditText).text.toString().trim())
                            .setMinLength(4)
                            .validate()

                    // An empty port passes. Otherwise the text must be a number of at most 65535.
                    // For example, 65535 passes and 65536 or a number too long for an Int
                    // fails.
                    val validPortAddress = ((portNumber.isNotEmpty()) && ((portNumber.toIntOrNull() ?: Int.MAX_VALUE) > 65535)).not()

                    if (validIpAddress && validPortAddress) {
                        // The inputs are locked before completion is reported, so a saved pair
                        // can't be edited again from this screen.
                        disableInputs()

                        //Save values to sharedPreferences
                        appPreferences.edit()
                                .putString(getString(R.string.sp_base_ip_address), ipAddress)
                                .putString(getString(R.string.sp_base_port), portNumber)
                                .apply()

                        setCompleted(true)

                        // After setCompleted(true) this passes true, which enables Next in the
                        // activity.
                        getCompletionListener()?.invoke(canContinue())
                    } else {
                        // Each check is reported on its own, so a bad IP and a bad port show two
                        // errors at once.
                        if (!validIpAddress) {
                            requireView().findViewById<TextInputLayout>(AppResources.ViewIds.ipAddressInputTextLayout)
                                    .error = getString(R.string.enter_valid_ip_address)
                        }

                        if (!validPortAddress) {
                            requireView().findViewById<TextInputLayout>(AppResources.ViewIds.portAddressInputTextLayout)
                                    .error = getString(R.string.port_number_large)
                        }
                    }
                }

        requireView().findViewById<TextView>(AppResources.ViewIds.setUpTextView)
                .setOnClickListener {
                    fillDemoSettings()
                }
    }

    private fun clearErrors() {
        // Turning errors off removes the message; assigning error again later switches them back
        // on.
        requireView().findViewById<TextInputLayout>(AppResources.ViewIds.ipAddressInputTextLayout)
                .isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(AppResources.ViewIds.portAddressInputTextLayout)
                .isErrorEnabled = false
    }

    private fun disableInputs() {
        requireView().findViewById<TextInputLayout>(AppResources.ViewIds.ipAddressInputTextLayout)
                .isEnabled = false
        requireView().findViewById<TextInputEditText>(AppResources.ViewIds.ipAddressTextInputEditText)
                .isEnabled = false

        requireView().findViewById<TextInputLayout>(AppResources.ViewIds.portAddressInputTextLayout)
                .isEnabled = false
        requireView().findViewById<TextInputEditText>(AppResources.ViewIds.portAddressTextInputEditText)
                .isEnabled = false

        requireView().findViewById<Button>(AppResources.ViewIds.saveButton)
                .isEnabled = false
    }

    // From the tenth tap on, fills in and saves the demo server settings
    @SuppressLint("SetTextI18n")
    private fun fillDemoSettings() {
        // Taps one to nine only raise tapCount to 9. It then stays at 9, so every later tap
        // repeats the fill.
        if (tapCount < 9) {
            tapCount += 1
            return
        }

        requireView().findViewById<TextInputEditText>(AppResources.ViewIds.ipAddressTextInputEditText)
                .setText("http://demo-server.example")
        // An empty port passes the port check, so only the IP text decides whether the save
        // succeeds.
        requireView().findViewById<TextInputEditText>(AppResources.ViewIds.portAddressTextInputEditText)
                .setText("")
        // performClick runs the save button's listener, so the demo values go through the same
        // checks and saving as typed values.
        requireView().findViewById<Button>(AppResources.ViewIds.saveButton)
                .performClick()

        // The toast is shown whether or not the save succeeded, but only while the fragment has a
        // context.
        context?.let { ToastKt.showShortToast(it, "With love <3 from Sam Rivera.") }
    }

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    override fun setContinueListener(listener: ((Boolean) -> Unit)?) {
        this.completionListener = listener
    }

    fun setCompleted(completed: Boolean) {
        this.completed = completed
    }

    override fun canContinue(): Boolean = this.completed

    fun getCompletionListener(): ((Boolean) -> Unit)? = this.completionListener

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
