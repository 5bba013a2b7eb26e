package com.synevo.beyblade

import android.os.Looper
import com.synevo.beyblade.application.AppMetricaYandex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    private fun assertPreviewOpened() {
        assertEquals(PreviewActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashOpensPreviewAndShowsTheInterstitialOnceItLoads() {
        assertTrue(RuntimeEnvironment.getApplication() is AppMetricaYandex)
        assertFalse(splash.mInterstitialAd.isLoaded)
        shadowOf(Looper.getMainLooper()).idle()
        assertPreviewOpened()
        assertFalse("shown, so used up", splash.mInterstitialAd.isLoaded)
    }

    @Test
    fun retryTaskOpensPreviewAfterAFailedLoad() {
        RetryTask(InterstitialAdListener(splash)).run()
        assertPreviewOpened()
    }

    @Test
    fun startMainTaskOpensPreview() {
        StartMainTask(splash).run()
        assertPreviewOpened()
    }
}
