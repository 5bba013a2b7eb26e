/*
 * Moves the user from this step to Activity2Step and tries to show a full-screen interstitial ad
 * on the way. It also loads a muted banner ad whose video events are only logged. onCreate wires
 * the buttons and then calls initAds, so the ad objects exist before any click can reach
 * showNextScreen. The only state shared between a click and its delayed follow-up is the
 * interstitial and mTimer.
 */
package com.synevo.beyblade

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions

import java.util.Timer
import kotlin.concurrent.schedule

import kotlinx.android.synthetic.main.activity_1_step.*

class Activity1Step : AppCompatActivity() {

    // Assigned in initAds during onCreate, and read by every later click.
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mVideoController: VideoController
    // Stays null until a click finds the interstitial not ready; it then holds that click's
    // pending 3000 ms wait.
    private var mTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_1_step)

        // Leaves through the superclass back handling, with no ad shown.
        findViewById<AppCompatImageView>(R.id.button_back).setOnClickListener { super.onBackPressed() }
        // The image and the text button both take the same path.
        findViewById<AppCompatImageView>(R.id.button_next).setOnClickListener { showNextScreen() }
        findViewById<Button>(R.id.button_next2).setOnClickListener { showNextScreen() }

        initAds()
    }

    private fun initAds() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // Video options are set before the banner's loadAd call at the end of initAds, so they
        // apply to that request.
        adView.setVideoOptions(
            VideoOptions.Builder()
                .setStartMuted(true)
                .build()
        )
        // Fetched before the banner's load starts, so onAdLoaded never reads this lateinit field
        // before it is assigned.
        mVideoController = adView.videoController
        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })

        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }

    private fun showNextScreen() {
        loadingLayout.visibility = View.VISIBLE
        // If the ad is ready, the next screen opens and the ad shows at once, and the loading
        // overlay is hidden again.
        if (mInterstitialAd.isLoaded) {
            startActivity(Intent(this, Activity2Step::class.java))
            mInterstitialAd.show()
            loadingLayout.visibility = View.GONE
        } else {
            Log.d("INTER_LOG", "The interstitial wasn't loaded yet.")
            // Give the interstitial a few seconds to load, then move on either way. The UI part
            // ends the timer's thread, and onDestroy drops a wait still pending, so a screen left
            // with Back opens nothing.
            mTimer = Timer()
            mTimer?.schedule(3000) {
                runOnUiThread {
                    startActivity(Intent(this@Activity1Step, Activity2Step::class.java))
                    if (mInterstitialAd.isLoaded) {
                        mInterstitialAd.show()
                    }
                    loadingLayout.visibility = View.GONE
                    mTimer?.cancel()
                }
            }
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    override fun onDestroy() {
        // Cancelling here keeps a wait that has not fired from opening the next screen after this
        // one is gone.
        mTimer?.cancel()
        super.onDestroy()
    }
}
