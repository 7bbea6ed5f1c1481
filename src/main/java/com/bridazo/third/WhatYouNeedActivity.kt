/*
 * Shows the what-you-need screen with a native express ad and gates the step to StepsActivity
 * behind an interstitial ad, using the same flow as InfoActivity but without a rating dialog.
 * onCreate loads both ads and wires the buttons. Both the forward arrow and the next button call
 * showNextScreen. It either navigates at once or schedules one delayed move through the timer
 * field, and onDestroy cancels that move.
 */
package com.bridazo.third

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.bridazo.R
import com.bridazo.about.AboutModActivity
import com.bridazo.policy.PolicyActivity
import com.bridazo.fourth.StepsActivity

import java.util.Timer
import java.util.TimerTask

class WhatYouNeedActivity : AppCompatActivity() {
    /**
     * Its isLoaded state decides between navigating at once and waiting 3000 ms.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mAdView: NativeExpressAdView
    private lateinit var mVideoController: VideoController
    // The pending 3 s wait, if any; one at a time, cancelled when the screen is destroyed.
    private var timer: Timer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_what_you_need)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial))
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mAdView = findViewById(R.id.adView)

        mAdView.videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        // The VideoController can be used to get lifecycle events and info about an ad's video
        // asset.
        mVideoController = mAdView.videoController
        // The callback only logs; video events do not affect navigation or the loading overlay.
        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        }
        // Start loading the ad in the background.
        mAdView.loadAd(AdRequest.Builder().build())
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Goes back, most likely to the info screen that started this one, and leaves the
                // ads and timer alone.
                onBackPressed()
            }
        })
        findViewById<ImageView>(R.id.forward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNextScreen()
            }
        })
        findViewById<Button>(R.id.nextBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNextScreen()
            }
        })
        findViewById<TextView>(R.id.policy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the policy screen directly, with no ad shown and no delay.
                startActivity(Intent(this@WhatYouNeedActivity, PolicyActivity::class.java))
            }
        })
        findViewById<Button>(R.id.about_mod).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@WhatYouNeedActivity,AboutModActivity::class.java))
            }
        })

    }
    /**
     * The overlay stays visible until navigation. Every path ends at StepsActivity, at once if an
     * ad is loaded, otherwise after 3000 ms unless this screen is destroyed first.
     */
    private fun showNextScreen() {
        // A non-null timer means a delayed move is pending, so repeated taps within the 3000 ms
        // are dropped.
        if (timer != null) return
        findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.VISIBLE

        if (mInterstitialAd.isLoaded) {
            // StepsActivity is started before show(), so the interstitial appears on top of it and
            // the overlay is hidden at once.
            startActivity(Intent(this@WhatYouNeedActivity, StepsActivity::class.java))
            mInterstitialAd.show()
            findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE

        } else {
            // Give the interstitial a few seconds to load before moving on.
            timer = Timer()
            // The timer fires off the main thread, which is why the body hops to runOnUiThread
            // before touching views.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    this@WhatYouNeedActivity.runOnUiThread(object : Runnable {
                        override fun run() {
                            // Resetting to null here is what lets a later forward tap on this
                            // screen work after the user returns.
                            timer?.cancel()
                            timer = null
                            startActivity(Intent(this@WhatYouNeedActivity, StepsActivity::class.java))
                            // Navigation does not wait for the ad; an interstitial that is still
                            // not loaded after 3 s is skipped.
                            if (mInterstitialAd.isLoaded) {
                                mInterstitialAd.show()
                            }
                            findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE
                        }
                    })
                }
            }, 3000)
            // A new load request runs alongside the timer, so a late-arriving ad can still be
            // shown when it fires.
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    override fun onDestroy() {
        // Cancelling here stops the scheduled task from starting StepsActivity after this activity
        // has been destroyed.
        timer?.cancel()
        super.onDestroy()
    }
}
