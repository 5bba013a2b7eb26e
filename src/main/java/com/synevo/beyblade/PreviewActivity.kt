/*
 * Shows a preview screen with a native ad and two buttons that both lead to the Activity1Step
 * screen, showing a full-screen interstitial ad on the way. initAds starts loading the
 * interstitial and the native ad when the screen is created. showNextScreen either starts the next
 * screen and shows the interstitial at once or, if the interstitial is not ready, waits on a Timer
 * before moving on. mTimer holds that pending wait so that onDestroy can cancel it.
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
import kotlinx.android.synthetic.main.activity_preview.*
import java.util.Timer
import java.util.TimerTask

class PreviewActivity : AppCompatActivity() {
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mVideoController: VideoController
    /**
     * Null until the first fallback wait, and replaced by each later one.
     */
    private var mTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)

        val backButton = findViewById<AppCompatImageView>(R.id.button_back)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                super@PreviewActivity.onBackPressed()
            }
        })

        val nextButton = findViewById<AppCompatImageView>(R.id.button_next)
        nextButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showNextScreen()
            }
        })

        val nextButton2 = findViewById<Button>(R.id.button_next2)
        nextButton2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showNextScreen()
            }
        })

        initAds()
    }

    /**
     * The interstitial starts loading here, so it has the time the user spends on this screen to
     * finish before showNextScreen checks it.
     */
    private fun initAds() {
        /*** interstitial ad ***/
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        /*** native ad ***/
        adView.setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
        mVideoController = adView.getVideoController()
        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })

        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        })
        adView.loadAd(AdRequest.Builder().build())
    }

    private fun showNextScreen() {
        // The loading overlay covers the screen while the next screen and the ad are started, and
        // on the fallback path it stays up for the whole 3000 ms wait.
        loadingLayout.visibility = View.VISIBLE
        if(mInterstitialAd.isLoaded()) {
            // In both branches the next screen is started before the interstitial is shown.
            startActivity(Intent(this, Activity1Step::class.java))
            mInterstitialAd.show()
            loadingLayout.visibility = View.GONE
        }
        else {
            Log.d("INTER_LOG","The interstitial wasn't loaded yet.")
            // Fallback path: after 3000 ms the activity moves on regardless and shows the ad only
            // if it has loaded by then. The Timer runs on its own thread, so UI work goes through
            // runOnUiThread. The UI part ends the timer's thread, and onDestroy drops a wait still
            // pending, so a screen left with Back opens nothing.
            mTimer = Timer()
            mTimer?.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            startActivity(Intent(this@PreviewActivity, Activity1Step::class.java))
                            if(mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show()
                            }
                            loadingLayout.visibility = View.GONE
                            mTimer?.cancel()
                        }
                    })
                }
            }, 3000)
            // A new load starts alongside the wait, so an ad that arrives within 3000 ms is still
            // shown when the timer fires.
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    override fun onDestroy() {
        // Timer.cancel has no effect on a timer that is already cancelled, so this call also works
        // after the task has run and cancelled the timer itself.
        mTimer?.cancel()
        super.onDestroy()
    }
}
