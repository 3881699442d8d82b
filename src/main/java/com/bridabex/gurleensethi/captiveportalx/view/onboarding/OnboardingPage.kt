package com.bridabex.gurleensethi.captiveportalx.view.onboarding

/**
 * A page of the onboarding pager. OnboardingActivity enables its next button from what the page
 * reports, so a page can hold the user back until it is done.
 */
interface OnboardingPage {

    /**
     * The listener is told whether the page can continue each time that changes. A later call
     * replaces the earlier listener.
     */
    fun setContinueListener(listener: ((Boolean) -> Unit)?)

    fun canContinue(): Boolean
}
