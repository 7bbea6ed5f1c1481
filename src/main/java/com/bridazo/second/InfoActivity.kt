/*
 * Shows an info screen with a native express ad, a rating dialog and navigation buttons, and sends
 * forward taps through an interstitial-ad gate before opening WhatYouNeedActivity. onCreate starts
 * loading both ads, opens the dialog and wires the buttons. The forward arrow and the next button
 * both call showNextScreen, which shares the timer field with onDestroy. The timer also works as a
 * busy flag: while it is set, further forward taps are ignored, and only its own UI-thread
 * callback clears it.
 */
package com.bridazo.second

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.androidsx.rateme.RateMeDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.bridazo.R
import com.bridazo.about.AboutModActivity
import com.bridazo.policy.PolicyActivity
import com.bridazo.third.WhatYouNeedActivity

import java.util.Timer
import java.util.TimerTask

class InfoActivity : AppCompatActivity() {

    /**
     * Created and loaded in onCreate; showNextScreen reads isLoaded to choose the immediate or the
     * delayed path.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    private lateinit var mAdView: NativeExpressAdView
    /**
     * Taken from mAdView after the video options are set; the ad listener uses it only to log
     * whether the loaded ad has video.
     */
    private lateinit var mVideoController: VideoController
    // The pending 3 s wait, if any; one at a time, cancelled when the screen is destroyed.
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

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

        // Built and shown on every onCreate run, so recreating the activity opens the dialog
        // again; the colors come from app resources.
        RateMeDialog.Builder(packageName, "")
            .setHeaderBackgroundColor(resources.getColor(R.color.colorPrimary))
            .setBodyBackgroundColor(resources.getColor(R.color.dialogBody))
            .enableFeedbackByEmail("")
            .setRateButtonBackgroundColor(resources.getColor(R.color.dialogButton))
            .build()
            .show(fragmentManager, "plain-dialog")

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses normal back handling, without touching the ads or the timer.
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
                // Policy and about screens open directly, without the ad gate or the timer.
                startActivity(Intent(this@InfoActivity, PolicyActivity::class.java))
            }
        })
        findViewById<Button>(R.id.about_mod).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@InfoActivity,AboutModActivity::class.java))
            }
        })

    }

    /**
     * Shows the loading overlay, then opens WhatYouNeedActivity. It opens at once if an ad
     * is loaded, otherwise after 3000 ms unless this screen is destroyed first.
     */
    private fun showNextScreen() {
        // A pending wait means a forward move is already underway; for example, taps at 0 s and 1
        // s give one move at 3 s, not two.
        if (timer != null) return
        findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.VISIBLE

        // The next screen starts first and the interstitial is then shown over it, so closing the
        // ad shows WhatYouNeedActivity; the timer stays null on this path.
        if (mInterstitialAd.isLoaded) {
            startActivity(Intent(this@InfoActivity, WhatYouNeedActivity::class.java))
            mInterstitialAd.show()
            findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE
        } else {
            // Give the interstitial a few seconds to load before moving on.
            timer = Timer()
            // TimerTask runs on the Timer's background thread, so the view and navigation work is
            // posted to the main thread.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    this@InfoActivity.runOnUiThread(object : Runnable {
                        override fun run() {
                            // Clearing the field before navigating lets showNextScreen run again
                            // when the user comes back to this screen.
                            timer?.cancel()
                            timer = null
                            startActivity(Intent(this@InfoActivity, WhatYouNeedActivity::class.java))
                            // After 3000 ms the move happens whether or not the ad arrived; the ad
                            // is shown only if it loaded during the wait.
                            if (mInterstitialAd.isLoaded) {
                                mInterstitialAd.show()
                            }
                            findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE

                        }
                    })
                }
            }, 3000)
            // Requesting another load during the wait gives the ad a chance to be ready when the
            // timer fires.
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    override fun onDestroy() {
        // Stops a pending callback from starting StepsActivity's predecessor screen after this
        // activity is gone.
        timer?.cancel()
        super.onDestroy()
    }
}
