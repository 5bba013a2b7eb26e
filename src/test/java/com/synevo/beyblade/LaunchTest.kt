/*
 * Checks that the splash screen opens the preview screen exactly once and finishes itself, and
 * whether an interstitial was logged along the way. It covers the normal path and the two tasks
 * that are run directly.
 */
package com.synevo.beyblade

import android.os.Looper
import com.synevo.beyblade.application.AppMetricaYandex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    private fun assertPreviewOpened(adShown: Boolean) {
        assertEquals(PreviewActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        // Reading a second started activity and getting null shows that only one start happened.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
        assertEquals(adShown, ShadowLog.getLogsForTag("Ads").any { it.msg.startsWith("Interstitial shown") })
    }

    @Test
    fun splashOpensPreviewAndShowsTheInterstitialOnceItLoads() {
        assertTrue(RuntimeEnvironment.getApplication() is AppMetricaYandex)
        assertNull(shadowOf(splash).nextStartedActivity)
        // One second of looper time lets the stub interstitial report its load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertPreviewOpened(adShown = true)
        // The stub's show() clears the loaded flag, so false here means the ad was shown and used
        // up.
        assertFalse(splash.mInterstitialAd.isLoaded)
    }

    @Test
    fun retryTaskOpensPreviewAfterAFailedLoad() {
        // Runs the task on the test thread without idling the looper, so no ad can load and none
        // is expected to be shown.
        RetryTask(InterstitialAdListener(splash)).run()
        assertPreviewOpened(adShown = false)
    }

    @Test
    fun startMainTaskOpensPreview() {
        StartMainTask(splash).run()
        assertPreviewOpened(adShown = false)
    }
}
