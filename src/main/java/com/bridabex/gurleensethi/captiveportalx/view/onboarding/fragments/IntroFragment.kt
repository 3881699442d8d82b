package com.bridabex.gurleensethi.captiveportalx.view.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridabex.gurleensethi.captiveportalx.BaseFragment
import com.bridabex.gurleensethi.captiveportalx.R
import com.bridabex.gurleensethi.captiveportalx.view.onboarding.OnboardingPage

/**
 * The first page, which only says what the app does. It has nothing to fill in, so it can always
 * continue.
 */
class IntroFragment : BaseFragment(), OnboardingPage {

    private var continueListener: ((Boolean) -> Unit)? = null

    companion object {
        fun newInstance(): IntroFragment = IntroFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reported as soon as the view exists, as ServerSettingsFragment does with its own state.
        continueListener?.invoke(canContinue())
    }

    override fun setContinueListener(listener: ((Boolean) -> Unit)?) {
        this.continueListener = listener
    }

    override fun canContinue(): Boolean = true
}
