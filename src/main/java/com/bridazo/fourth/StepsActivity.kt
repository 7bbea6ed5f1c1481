/*
 * Shows a steps screen with a muted native ad and leads on to the download screen behind an
 * interstitial ad. The interstitial starts loading in onCreate. The back arrow goes back, while
 * the forward arrow and the next button both call showNextScreen. That method shows an ad that is
 * already loaded at once, or otherwise waits three seconds on a Timer while a fresh ad loads. The
 * timer field guards against repeat taps, is cleared on the UI thread when the wait ends, and is
 * cancelled in onDestroy.
 */
package com.bridazo.fourth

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
import com.bridazo.finish.DownloadActivity
import com.bridazo.policy.PolicyActivity
import java.util.Timer
import java.util.TimerTask

class StepsActivity : AppCompatActivity() {

    internal lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mAdView: NativeExpressAdView
    private lateinit var mVideoController: VideoController
    // The pending 3 s wait, if any; one at a time, cancelled when the screen is destroyed.
    private var timer: Timer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_steps)
        // Loading starts when the screen is created, so an ad may already be ready by the user's
        // first tap.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mAdView = findViewById(R.id.adView)
        // Video creatives in the native ad start without sound.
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
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        }
        mAdView.loadAd(AdRequest.Builder().build())

        val back: ImageView = findViewById(R.id.back)
        back.setOnClickListener { onBackPressed() }

        val forward: ImageView = findViewById(R.id.forward)
        forward.setOnClickListener { showNextScreen() }

        val nextBtn: Button = findViewById(R.id.nextBtn)
        nextBtn.setOnClickListener { showNextScreen() }

        val policy: TextView = findViewById(R.id.policy)
        policy.setOnClickListener { startActivity(Intent(this, PolicyActivity::class.java)) }

        val aboutMod: Button = findViewById(R.id.about_mod)
        aboutMod.setOnClickListener { startActivity(Intent(this, AboutModActivity::class.java)) }

    }

    private fun showNextScreen(){
        // A non-null timer means a wait is already running, so further taps return here with no
        // effect.
        if (timer != null) return
        val loadingLayout: FrameLayout = findViewById(R.id.loadingLayout)
        loadingLayout.visibility = View.VISIBLE
        if (mInterstitialAd.isLoaded) {
            // The next screen is started before show(), so the ad appears over it and closing the
            // ad leaves the user on the download screen.
            startActivity(Intent(this, DownloadActivity::class.java))
            mInterstitialAd.show()
            loadingLayout.visibility = View.GONE
        } else {
            timer = Timer()
            // Example: a tap at 0 ms with no ad loaded shows the overlay, and at 3000 ms the task
            // runs. The ad is shown then only if the fresh request below finished within those 3
            // s.
            timer!!.schedule(object : TimerTask(){
                override fun run() {
                    // The TimerTask runs on the Timer's background thread, so view changes and the
                    // activity start are posted back to the main thread.
                    runOnUiThread {
                        // Cancelling ends the Timer's thread, and clearing the field lets a later
                        // tap start a new wait.
                        timer?.cancel()
                        timer = null
                        startActivity(Intent(this@StepsActivity, DownloadActivity::class.java))
                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        }
                        loadingLayout.visibility = View.GONE
                    }
                }
            }, 3000)
            // A fresh request goes out at once, so the 3-second wait also serves as load time.
            // Taps during the wait are ignored.
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    override fun onDestroy() {
        // Stops a wait that has not fired yet, so it cannot open the download screen after this
        // screen is gone.
        timer?.cancel()
        super.onDestroy()
    }
}
