/*
 * Shows a progress ring that fills over 14 seconds while an interstitial ad loads, then moves on
 * to MainActivity. If the ad loads, MainActivity is started and the ad is shown over it right
 * away. If loading fails, a Timer waits the same 14 seconds before moving on. The Timer task runs
 * off the main thread, so it hops back with runOnUiThread, and onDestroy cancels any pending wait.
 * loadInter must run after mInterstitialSplash is assigned, because every access to it uses !!.
 */
package com.bridazo

import android.os.Bundle
import android.content.Intent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.bridazo.main.MainActivity
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer
import java.util.TimerTask

class SplashActivity : AppCompatActivity() {
    var mInterstitialSplash: InterstitialAd? = null
    // The failed-load wait, cancelled if the splash is destroyed first.
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val cp: CircularProgressBar = findViewById(R.id.cp)
        cp.setProgressBarWidth(20f)
        cp.setBackgroundProgressBarWidth(10f)
        // Same 14000 ms as the failed-load delay, so after a failure the ring reaches 100 just as
        // the splash moves on.
        val animationDuration = 14000
        cp.setProgressWithAnimation(100f, animationDuration)

        MobileAds.initialize(this)
        mInterstitialSplash =
            InterstitialAd(this)
        loadInter()
    }

    internal fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun loadInter(){
        // The unit id and listener are both set before the loadAd call at the end of this method,
        // which is what later fires these callbacks.
        mInterstitialSplash!!.adUnitId = getString(R.string.ad_id_interstitial)
        mInterstitialSplash!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (mInterstitialSplash!!.isLoaded) {
                    // Both branches lead to MainActivity. When the ad is loaded, it is shown after
                    // MainActivity is started so that it appears on top of it.
                    startMainActivity()
                    mInterstitialSplash!!.show()
                }
                else {
                    startMainActivity()
                }
            }
            override fun onAdFailedToLoad(errorCode: Int) {
                // Wait for the progress animation to finish before moving on
                timer = Timer()
                timer!!.schedule(object : TimerTask(){

                    override fun run() {
                        runOnUiThread {
                            if (mInterstitialSplash!!.isLoaded) {
                                startMainActivity()
                                mInterstitialSplash!!.show()
                            }
                            else {
                                startMainActivity()
                            }
                        }
                    }
                }, 14000L)
            }
        }
        mInterstitialSplash!!.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

}
