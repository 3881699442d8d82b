/*
 * Runs the onboarding flow: a two-page pager whose Next button advances pages, and on the last
 * page it stores the onboarding-complete flag and opens HomeActivity. Each page is treated as an
 * OnboardingPage. The activity asks the page canContinue and installs a continue listener, so the
 * page itself can enable or disable Next. The flag written here is the one read at startup to skip
 * onboarding.
 */
package com.bridabex.gurleensethi.captiveportalx.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.Button
import com.bridabex.gurleensethi.captiveportalx.AppResources
import com.bridabex.gurleensethi.captiveportalx.BaseActivity
import com.bridabex.gurleensethi.captiveportalx.R
import com.bridabex.gurleensethi.captiveportalx.view.home.HomeActivity

class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once onboarding has been finished, later launches go straight to home.
        if (appSharedPreferences.getBoolean(getString(R.string.sp_onboarding_complete), false)) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_onboarding)
        setLightStatusBar()
        setUpPager()
    }

    private fun setUpPager() {
        val pagerAdapter = OnboardingPagerAdapter(supportFragmentManager)
        val viewPager = findViewById<OnboardingViewPager>(AppResources.ViewIds.viewPager)
        val nextButton = findViewById<Button>(AppResources.ViewIds.nextButton)

        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // This runs on every scroll callback, so the listener is installed again each
                // time. The cast requires the page at this position to implement OnboardingPage
                // and to be currently instantiated by the adapter.
                val onboardingPageFragment: OnboardingPage = pagerAdapter.getFragment(position) as OnboardingPage
                onboardingPageFragment.setContinueListener {
                    nextButton.isEnabled = it

                    // With two pages, currentItem 1 gives 1 + 1 == 2, so a report from the last
                    // page also relabels the button to finish.
                    if (viewPager.currentItem + 1 == pagerAdapter.count) {
                        nextButton.text = getString(R.string.finish)
                    }
                }

                nextButton.isEnabled = onboardingPageFragment.canContinue()
            }

            override fun onPageSelected(position: Int) {

            }
        })

        nextButton.setOnClickListener {
            // This uses the same last-page test. On page 1 of 2 the flag is saved and home opens;
            // on page 0 the pager moves to page 1.
            if (viewPager.currentItem + 1 == pagerAdapter.count) {
                //Open home activity, set onboarding complete true
                appSharedPreferences.edit().putBoolean(getString(R.string.sp_onboarding_complete), true).apply()


                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                viewPager.currentItem += 1
            }
        }
    }
}
