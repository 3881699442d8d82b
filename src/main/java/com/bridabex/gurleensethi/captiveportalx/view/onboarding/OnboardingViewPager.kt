package com.bridabex.gurleensethi.captiveportalx.view.onboarding

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * The pager of activity_onboarding. It behaves as a plain ViewPager.
 */
class OnboardingViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
