/*
 * Robolectric tests check three things about the policy and about screens. Each of the five guide
 * screens must start PolicyActivity from its policy view and AboutModActivity from its about_mod
 * view. The policy screen must show policy_text, and the about screen's back view must finish it.
 */
package com.bridazo

import android.view.View
import android.widget.TextView
import com.bridazo.about.AboutModActivity
import com.bridazo.finish.DownloadActivity
import com.bridazo.fourth.StepsActivity
import com.bridazo.main.MainActivity
import com.bridazo.policy.PolicyActivity
import com.bridazo.second.InfoActivity
import com.bridazo.third.WhatYouNeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutPolicyTest {
    @Test
    fun everyScreenOpensPolicyAndAbout() {
        listOf(MainActivity::class.java, InfoActivity::class.java, WhatYouNeedActivity::class.java,
            StepsActivity::class.java, DownloadActivity::class.java).forEach {
            val activity = Robolectric.buildActivity(it).setup().get()
            activity.findViewById<View>(R.id.policy).performClick()
            // nextStartedActivity removes the intent it returns, so the two checks read the starts
            // in click order; a click that starts nothing gives null and fails on component.
            assertEquals(PolicyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            activity.findViewById<View>(R.id.about_mod).performClick()
            assertEquals(AboutModActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun policyShowsItsText() {
        val policy = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        // The content frame's first child is cast to TextView, so the policy layout's root must be
        // the TextView itself, not a wrapper around it.
        val text = policy.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(policy.getString(R.string.policy_text), text.text.toString())
    }

    @Test
    fun aboutBackButtonClosesIt() {
        val about = Robolectric.buildActivity(AboutModActivity::class.java).setup().get()
        about.findViewById<View>(R.id.back).performClick()
        assertTrue(about.isFinishing)
    }
}
