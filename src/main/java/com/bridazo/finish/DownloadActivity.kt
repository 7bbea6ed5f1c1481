/*
 * Gates copying the app's bundled asset files into the shared Downloads folder behind a rewarded
 * ad. It also hosts a muted native express ad and links to the policy and about screens. A tap on
 * the download button shows the rewarded ad only if it has loaded. onUserEarnedReward sets
 * rewarded, the close callback copies only when that flag is set, and a failure to show copies
 * anyway. saveToDevice checks the write-storage permission first; onRequestPermissionsResult calls
 * it again on a grant and otherwise shows an error toast.
 */
package com.bridazo.finish

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.bridazo.R
import com.bridazo.URL
import com.bridazo.about.AboutModActivity
import com.bridazo.policy.PolicyActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class DownloadActivity : AppCompatActivity() {
   private lateinit var mAdView: NativeExpressAdView
   private lateinit var mVideoController: VideoController
   /**
    * Loaded once in onCreate. Readiness is checked only through isLoaded when the download button
    * is tapped.
    */
   private lateinit var mRewardedAd: RewardedAd
   /**
    * Set by onUserEarnedReward and not cleared anywhere in this class, so once earned it stays
    * true for the life of the activity.
    */
   private var rewarded = false

    companion object {
        /**
         * Matched in onRequestPermissionsResult to decide whether to retry saveToDevice.
         */
        private const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1
        private const val CHANNEL_ID = "notifications"
        /**
         * Every success notification uses this one id, so a later copy replaces the earlier
         * notification instead of adding another.
         */
        private const val NOTIFY_ID = 1001
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)

        mRewardedAd = RewardedAd(this, getString(R.string.ad_id_rewarded))
        // Both load callbacks are empty, so a failed load is not retried, and later taps only log.
        val adLoadCallback = object: RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
            }
            override fun onRewardedAdFailedToLoad(errorCode: Int) {
            }
        }
        mRewardedAd.loadAd(AdRequest.Builder().build(), adLoadCallback)


        mAdView = findViewById<NativeExpressAdView>(R.id.adView)
        // Video ads in the native view start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        mAdView.setVideoOptions(videoOptions)
        mVideoController = mAdView.getVideoController()
        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })
        mAdView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // The video check only affects what gets logged.
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        })
        mAdView.loadAd(AdRequest.Builder().build())

        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                this@DownloadActivity.onBackPressed()
            }
        })


        val policy = findViewById<TextView>(R.id.policy)
        policy.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@DownloadActivity, PolicyActivity::class.java)) }
        })

        val about = findViewById<Button>(R.id.about_mod)
        about.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@DownloadActivity, AboutModActivity::class.java)) }
        })

        findViewById<Button>(R.id.downloadBtn).setOnClickListener {
            // Without a loaded ad, the tap only logs; nothing is copied and no retry is started.
            if (mRewardedAd.isLoaded) {
                val adCallback = object: RewardedAdCallback() {
                    override fun onRewardedAdOpened() {
                    }
                    override fun onRewardedAdClosed() {

                        // Closing the ad before the reward is earned copies nothing.
                        if (rewarded) saveToDevice()
                    }
                    override fun onUserEarnedReward(@NonNull reward: RewardItem) {
                       rewarded = true

                    }
                    override fun onRewardedAdFailedToShow(errorCode: Int) {
                        // If the ad cannot be shown, the files are copied anyway, so a show
                        // failure does not block the download.
                        saveToDevice()
                    }
                }
                mRewardedAd.show(this@DownloadActivity, adCallback)
            }
            else {
                Log.d("TAG", "The rewarded ad wasn't loaded yet.")
            }
        }

    }

    private fun openBrowser(){

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(URL)
        startActivity(intent)
    }

    /**
     * Copies each top-level asset file into the Downloads folder when write permission is held,
     * and otherwise asks for it; the permission result calls this method again.
     */
    internal fun saveToDevice() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                val assetManager = assets
                var assetsFileNames: List<String>? = null
                // For example, "data.zip" splits into two parts and is kept, while an entry with
                // no dot splits into one part and is skipped. An IOException here leaves the list
                // null.
                try {
                    // Only asset entries with an extension are files to copy
                    assetsFileNames = assetManager.list("")?.filter { it.split(".").size > 1 }
                } catch (e: IOException) {
                    Log.e("tag", "Failed to get asset file list.", e)
                }
                // A missing or empty list ends the call silently, with no notification or toast.
                if (assetsFileNames == null || assetsFileNames.isEmpty()) {
                    return
                }
                // Each file is copied on its own: an IOException is logged and the loop moves on
                // to the next name.
                assetsFileNames.forEach {
                    var input: InputStream? = null
                    var output: OutputStream? = null
                    try {
                        input = assetManager.open(it)
                        // The target is the external storage root plus "/Download" plus the asset
                        // name. FileOutputStream truncates any existing file of that name.
                        output =
                            FileOutputStream(File(Environment.getExternalStorageDirectory().path + "/" + Environment.DIRECTORY_DOWNLOADS, it))
                        input.copyTo(output)
                        // The finally block closes both streams as well, so a throw inside copyTo
                        // does not leave them open.
                        input.close()
                        output.close()
                        // Posted once per file copied, each time under the same notification id.
                        showSuccessNotification()
                    } catch (e: IOException) {
                        Log.e("tag", "Failed to copy asset file: $it", e)
                    } finally {
                        input?.close()
                        output?.close()
                    }
                }
            } else {
            // Runtime requests exist only from API 23. Below that, the call ends here without
            // copying and without a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)

            }
        }
    }

    private fun showSuccessNotification() {
        // From API 26 a channel is required. Creating it again with the same id on each call does
        // not add a second channel, and CHANNEL_ID also serves as its visible name.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(getString(R.string.notif_title))
            .setContentText(getString(R.string.notif_body))
            .build()

        notificationManager.notify(NOTIFY_ID, notification)
    }



    /**
     * A grant retries the copy and returns. An empty result array, as when the dialog is
     * dismissed, gives firstOrNull() null; that case, a denial and any other request code all fall
     * through to the error toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            WRITE_EXTERNAL_STORAGE_REQUEST_CODE -> {
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    saveToDevice()
                    return
                }
            }
        }
        Toast.makeText(this, R.string.permission_error, Toast.LENGTH_LONG).show()


    }
}
