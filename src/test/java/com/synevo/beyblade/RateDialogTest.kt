/*
 * Checks the rating dialog that the third guide step shows when it is set up. Tapping Rate must
 * open the store page, or the web page when no app resolves the store link, and Later must dismiss
 * the dialog.
 */
package com.synevo.beyblade

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RateDialogTest {
    private val activity = Robolectric.buildActivity(Activity3Step::class.java).setup().get()
    /**
     * This must come after the activity is built, because it reads the latest dialog shown, which
     * the setup above produced.
     */
    private val dialog = ShadowDialog.getLatestDialog() as AlertDialog

    private fun click(button: Int) {
        dialog.getButton(button).performClick()
        // AlertDialog buttons deliver their clicks through a handler message, so the looper must
        // idle before the result can be seen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rate(): Intent {
        click(DialogInterface.BUTTON_POSITIVE)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun rateOpensTheStorePage() {
        assertEquals(activity.getString(R.string.alert_dialog_message), dialog.findViewById<TextView>(android.R.id.message)?.text)
        val intent = rate()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.synevo.beyblade", intent.dataString)
    }

    @Test
    fun rateFallsBackToTheWebPageWithoutAStoreApp() {
        // With checkActivities on, starting an intent that no activity resolves throws, as on a
        // device. The only resolvable activity here is the https browser added next, so the market
        // link fails and the web link is used.
        shadowOf(activity.application).checkActivities(true)
        val browser = ComponentName("org.example.browser", "Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        assertEquals("https://play.google.com/store/apps/details?id=com.synevo.beyblade", rate().dataString)
    }

    @Test
    fun laterDismisses() {
        click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
    }
}
