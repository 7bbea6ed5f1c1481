/*
 * Robolectric tests cover the guide chain MainActivity, InfoActivity, WhatYouNeedActivity,
 * StepsActivity, DownloadActivity. A forward tap must open the next screen at once while an
 * interstitial is loaded. Otherwise loadingLayout shows and the next screen opens once after a
 * roughly 3 s wait, or never if the screen is left meanwhile. Back arrows must finish screens, and
 * each native ad must log that it has no video.
 */
package com.bridazo

import android.app.Activity
import android.os.Looper
import android.view.View
import com.bridazo.finish.DownloadActivity
import com.bridazo.fourth.StepsActivity
import com.bridazo.main.MainActivity
import com.bridazo.second.InfoActivity
import com.bridazo.third.WhatYouNeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private val steps = listOf(
        MainActivity::class.java to InfoActivity::class.java,
        InfoActivity::class.java to WhatYouNeedActivity::class.java,
        WhatYouNeedActivity::class.java to StepsActivity::class.java,
        StepsActivity::class.java to DownloadActivity::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(screen: Class<out Activity>): Activity {
        val activity = Robolectric.buildActivity(screen).setup().get()
        idle()
        return activity
    }

    private fun assertOpened(activity: Activity, next: Class<*>) =
        assertEquals(next.name, shadowOf(activity).nextStartedActivity.component!!.className)

    @Test
    fun forwardOpensNextScreenAtOnceWithAdElseAfterWait() {
        val waiting = steps.flatMap { (screen, next) ->
            val buttons = if (screen == MainActivity::class.java) listOf(R.id.nextBtn) else listOf(R.id.nextBtn, R.id.forward)
            buttons.map { button ->
                val activity = open(screen)
                if (activity is MainActivity)
                    assertEquals(activity.getString(R.string.ad_id_interstitial), activity.mInterstitialAd.adUnitId)
                val overlay = activity.findViewById<View>(R.id.loadingLayout)
                activity.findViewById<View>(button).performClick()
                assertOpened(activity, next)
                assertEquals(View.GONE, overlay.visibility)
                // The first tap used the interstitial up: the next screen waits 3 s.
                activity.findViewById<View>(button).performClick()
                // A second tap during the wait opens no second copy.
                activity.findViewById<View>(button).performClick()
                idle()
                // The open is still pending here, so draining the looper alone must start nothing.
                assertNull(shadowOf(activity).nextStartedActivity)
                assertEquals(View.VISIBLE, overlay.visibility)
                // Kept so the end of the test can check each delayed open, and its overlay, after
                // the wait.
                next.name to overlay
            }
        }
        // Leaving a screen during the wait opens nothing.
        steps.forEach { (screen, next) ->
            val screenController = Robolectric.buildActivity(screen).setup()
            idle()
            screenController.get().findViewById<View>(R.id.nextBtn).performClick()
            assertOpened(screenController.get(), next)
            // This tap starts a wait, which the back press and destroy below must leave without
            // any start.
            screenController.get().findViewById<View>(R.id.nextBtn).performClick()
            screenController.get().onBackPressed()
            screenController.pause().stop().destroy()
        }
        // A real sleep past the 3 s wait, then a drain so anything the waits posted to the main
        // thread runs.
        Thread.sleep(3500)
        idle()
        // Reads started intents until null. With 1 + 3 × 2 = 7 waiting entries, exactly 7 starts
        // are expected; sorting ignores the order in which they finished.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(waiting.map { it.first }.sorted(), started.map { it.component!!.className }.toList().sorted())
        waiting.forEach { assertEquals(View.GONE, it.second.visibility) }
    }

    @Test
    fun backArrowClosesScreen() {
        (steps.drop(1).map { it.first } + DownloadActivity::class.java).forEach {
            val activity = open(it)
            activity.findViewById<View>(R.id.back).performClick()
            assertTrue(it.simpleName, activity.isFinishing)
        }
    }

    @Test
    fun nativeAdLoadsAndLogsNoVideo() {
        (steps.map { it.first } + DownloadActivity::class.java).forEach {
            // Cleared per screen so only this screen's MYLOG messages count, and there must be
            // exactly that one.
            ShadowLog.clear()
            open(it)
            assertEquals(it.simpleName, listOf("Received an ad that does not contain a video asset."),
                ShadowLog.getLogsForTag("MYLOG").map { log -> log.msg })
        }
    }
}
