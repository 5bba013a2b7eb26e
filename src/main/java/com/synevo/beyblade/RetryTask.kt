/*
 * Fires after a failed interstitial load and moves to the UI thread to open the preview screen,
 * showing any ad loaded by then.
 */
package com.synevo.beyblade

import java.util.TimerTask

class RetryTask(private val listener: InterstitialAdListener) : TimerTask() {
    override fun run() {
        val activity = listener.activity
        activity.runOnUiThread {
            val ready = activity.mInterstitialAd.isLoaded
            activity.startMainActivity()
            if (ready)
                activity.mInterstitialAd.show()
        }
    }
}
