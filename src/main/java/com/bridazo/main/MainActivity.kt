/*
 * Starts the Mobile Ads SDK, shows a muted native ad and policy and about links, then leads to the
 * info screen behind an interstitial ad. The next button calls showNextScreen. If the interstitial
 * is already loaded, it opens the info screen at once. If not, it shows the loading overlay and
 * delays the move for three seconds while a fresh ad loads. The tap handler, the delayed task and
 * onDestroy all share the timer field.
 */
package com.bridazo.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.bridazo.R
import com.bridazo.about.AboutModActivity
import com.bridazo.policy.PolicyActivity
import com.bridazo.second.InfoActivity
import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {

    internal lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mAdView: NativeExpressAdView
    private lateinit var mVideoController: VideoController
    // The pending 3 s wait, if any; one at a time, cancelled when the screen is destroyed.
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Runs before this screen's ad requests, so the SDK is set up when the interstitial and
        // native ad begin loading.
        MobileAds.initialize(this)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        // The first load is made early, so the ad has time to arrive before the user taps next.
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mAdView = findViewById(R.id.adView)
        mAdView.videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        mVideoController = mAdView.videoController
        mVideoController.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        }

        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Logging only; nothing else here depends on the answer.
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        }
        mAdView.loadAd(AdRequest.Builder().build())

        val policy: TextView = findViewById(R.id.policy)
        policy.setOnClickListener { startActivity(Intent(this, PolicyActivity::class.java)) }

        val aboutMod: Button = findViewById(R.id.about_mod)
        aboutMod.setOnClickListener { startActivity(Intent(this, AboutModActivity::class.java)) }

        val nextBtn: Button = findViewById(R.id.nextBtn)
        nextBtn.setOnClickListener {
            showNextScreen()
        }
    }

    private fun showNextScreen() {
        // Returns while a three-second wait is pending, so a double tap cannot start two timers or
        // open the info screen twice.
        if (timer != null) return
        val loadingLayout: FrameLayout = findViewById(R.id.loadingLayout)
        loadingLayout.visibility = View.VISIBLE
        if (mInterstitialAd.isLoaded) {
            // The info screen is launched before show(), so the interstitial covers it and the
            // user reaches it once the ad is closed.
            startActivity(Intent(this, InfoActivity::class.java))
            mInterstitialAd.show()
            // With an ad already loaded there is no wait, so the overlay is hidden right after
            // being shown.
            loadingLayout.visibility = View.GONE
        } else {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    // The task fires on the Timer's own thread, so the UI work and startActivity
                    // are moved to the main thread.
                    runOnUiThread {
                        timer?.cancel()
                        // A null timer again means idle, so a later tap can start a new wait.
                        timer = null
                        startActivity(Intent(this@MainActivity, InfoActivity::class.java))
                        // If the request sent below has not completed within 3000 ms, the info
                        // screen opens with no ad.
                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        }
                        loadingLayout.visibility = View.GONE
                    }
                }
            }, 3000)
            // The request is sent at once so the 3-second wait doubles as load time. Taps during the
            // wait are ignored.
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    override fun onDestroy() {
        // Cancels a wait that is still pending, so its task never fires against a destroyed
        // screen.
        timer?.cancel()
        super.onDestroy()
    }
}
