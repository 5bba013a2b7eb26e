package com.synevo.beyblade

import com.google.android.gms.ads.AdListener
import java.util.Timer

class InterstitialAdListener(internal val activity: SplashScreenActivity) : AdListener() {

    override fun onAdLoaded() {
        // Read before startMainActivity finishes this activity; the ad then shows over the preview
        // screen.
        val ready = activity.mInterstitialAd.isLoaded
        activity.startMainActivity()
        if (ready)
            activity.mInterstitialAd.show()
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        // After 15000 ms, RetryTask moves on without reloading; the splash's onDestroy ends the timer.
        activity.mTimer = Timer()
        activity.mTimer?.schedule(RetryTask(this), 15000)
    }
}
