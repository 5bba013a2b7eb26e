package com.synevo.beyblade

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import kotlinx.android.synthetic.main.activity_3_step.*
import java.util.Timer
import java.util.TimerTask

class Activity3Step : AppCompatActivity() {

    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mVideoController: VideoController
    private var mTimer: Timer? = null

    val positiveButtonClick = { dialog: DialogInterface, _: Int ->
        val appPackageName = packageName
        try {
            // The market scheme opens the store app. When no activity handles it, the web page is
            // opened instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    val negativeButtonClick = { dialog: DialogInterface, _: Int -> dialog.dismiss() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_3_step)

        findViewById<AppCompatImageView>(R.id.button_back).setOnClickListener {
            // Finish activity
            super.onBackPressed()
        }

        findViewById<AppCompatImageView>(R.id.button_next).setOnClickListener {
            showNextScreen()
        }

        findViewById<Button>(R.id.button_next2).setOnClickListener {
            showNextScreen()
        }

        // The rate dialog appears every time this activity is created, including when it is
        // recreated.
        showRateAppDialog()
        // This assigns the lateinit mInterstitialAd that showNextScreen reads. Clicks can only
        // arrive after onCreate returns.
        initAds()
    }

    private fun showRateAppDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.alert_dialog_message))
        builder.setPositiveButton(getString(R.string.alert_dialog_positive_button),  positiveButtonClick)
        builder.setNegativeButton(getString(R.string.alert_dialog_negative_button), negativeButtonClick)
        builder.show()
    }

    private fun initAds() {
        // Initialization interstitial ad
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // Set an options object to tell the SDK to start video ads muted by default.
        adView.videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()

        // Obtain a reference to the native ad's video controller.
        mVideoController = adView.videoController
        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                // This method gets called when the video controller reports the
                // video playback has ended.
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })

        // Set the ad loaded listener
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Determine if the ad has a video asset.
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        }

        adView.loadAd(AdRequest.Builder().build())
    }

    // Handler that process actions on view click
    private fun showNextScreen() {
        // The loading overlay stays visible until the next activity is started, and both branches
        // hide it again.
        loadingLayout.visibility = View.VISIBLE

        // The next activity is started before the ad is shown, so it is already underneath when
        // the ad closes.
        if (mInterstitialAd.isLoaded) {
            // Start new activity
            startActivity(Intent(this, DownloadActivity::class.java))
            // Show interstitial Ad
            mInterstitialAd.show()
            // Hide progress bar
            loadingLayout.visibility = View.GONE
        } else {
            Log.d("INTER_LOG", "The interstitial wasn't loaded yet.")

            // If the interstitial isn't ready, wait 3000 ms and then move on regardless, so the
            // next screen always opens about 3 seconds after the tap. The ad is shown then only if
            // it finished loading during the wait. The UI part ends the timer's thread, and
            // onDestroy drops a wait still pending, so a screen left with Back opens nothing.
            mTimer = Timer()
            mTimer?.schedule(object: TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's background thread, while views and activity
                    // starts must be handled on the UI thread.
                    runOnUiThread {
                        // Start new activity
                        startActivity(Intent(this@Activity3Step, DownloadActivity::class.java))
                        // Show interstitial Ad
                        if (mInterstitialAd.isLoaded) mInterstitialAd.show()
                        // Hide progress bar
                        loadingLayout.visibility = View.GONE
                        mTimer?.cancel()
                    }
                }
            }, 3000)

            // A new load is requested here so the delayed task above has a chance to find a loaded
            // ad.
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    override fun onDestroy() {
        mTimer?.cancel()
        super.onDestroy()
    }
}
