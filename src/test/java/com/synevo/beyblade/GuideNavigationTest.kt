/*
 * Walks the guide from the preview screen to the download screen with taps, checking which screen
 * each tap starts and that one interstitial is shown per tap. It also checks that a tap made
 * before the interstitial loads shows the loading overlay and still opens the next screen, and
 * that each screen's back button finishes it. Interstitials are counted from the "Ads" log lines
 * that the stub writes on show.
 */
package com.synevo.beyblade

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GuideNavigationTest {
    private val screens = listOf(PreviewActivity::class.java, Activity1Step::class.java, Activity2Step::class.java,
        Activity3Step::class.java, DownloadActivity::class.java)

    private fun open(screen: Class<out Activity>, intent: Intent? = null) = Robolectric.buildActivity(screen, intent).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun loadAds() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun shownInterstitials() = ShadowLog.getLogsForTag("Ads").count { it.msg.startsWith("Interstitial shown") }

    @Test
    fun tapsWalkFromPreviewToDownloadShowingTheLoadedInterstitial() {
        var screen = open(PreviewActivity::class.java)
        for (i in 1 until screens.size) {
            loadAds()
            // The screens alternate between two next buttons: i = 1 taps button_next2 on the
            // preview screen, i = 2 taps button_next on step one, and so on up to i = 4.
            screen.findViewById<View>(if (i % 2 == 0) R.id.button_next else R.id.button_next2).performClick()
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(screens[i].name, next.component?.className)
            // The log count accumulates across the walk, so after the i-th tap exactly i shows
            // must have been logged.
            assertEquals(i, shownInterstitials())
            assertEquals(View.GONE, screen.findViewById<View>(R.id.loadingLayout).visibility)
            screen = open(screens[i], next)
        }
    }

    @Test
    fun tapBeforeTheInterstitialLoadsOpensTheNextScreenAfterTheWait() {
        val preview = open(PreviewActivity::class.java)
        val overlay = preview.findViewById<View>(R.id.loadingLayout)
        preview.findViewById<View>(R.id.button_next).performClick()
        assertEquals(View.VISIBLE, overlay.visibility)
        assertNull(shadowOf(preview).nextStartedActivity)
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds of real time; idle() runs only tasks already due and leaves
        // the looper clock where it is, so the stub's one-second load never completes.
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle()
            next = shadowOf(preview).nextStartedActivity
        }
        assertEquals(Activity1Step::class.java.name, next?.component?.className)
        assertEquals(View.GONE, overlay.visibility)
        // Because the clock never reached the load's delay, no interstitial can have loaded, and
        // the message records that expectation.
        assertEquals("not loaded in the meantime", 0, shownInterstitials())
    }

    @Test
    fun backLeavesEachScreen() {
        for (screen in screens) {
            // Each screen is opened without an intent, so back must work even when no extras were
            // passed.
            val activity = open(screen)
            activity.findViewById<View>(R.id.button_back).performClick()
            assertTrue(screen.simpleName, activity.isFinishing)
        }
    }
}
