/*
 * Shows a splash, then opens the preview screen: through the interstitial listener when ads are
 * on, otherwise after three seconds. The listener and retry task read this activity's ad and timer
 * fields directly.
 */
package com.synevo.beyblade

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import java.util.Timer

/**
 * Compile-time switch; when false the ad SDK is never initialized and mInterstitialAd is never
 * assigned.
 */
const val usingAds = true

class SplashScreenActivity : AppCompatActivity() {

    internal lateinit var mInterstitialAd: InterstitialAd
    internal var mTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        if (usingAds) {
            MobileAds.initialize(this)

            loadInter()
        } else {
            Timer().schedule(StartMainTask(this), 3000)
        }
    }

    internal fun startMainActivity() {
        startActivity(Intent(this, PreviewActivity::class.java))
        // Finishing keeps the splash off the back stack, so pressing back on the preview screen
        // does not return here.
        finish()
    }

    override fun onDestroy() {
        // Ends RetryTask's timer thread once the task has run, and drops the task if still pending.
        mTimer?.cancel()
        super.onDestroy()
    }

    private fun loadInter() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        mInterstitialAd.adListener = InterstitialAdListener(this)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }
}
