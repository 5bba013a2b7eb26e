/*
 * Checks the download screen under Robolectric: a tap only asks for storage permission once the
 * rewarded ad has loaded, and the answer to that request decides what the user gets. If permission
 * is granted, the bundled asset is copied into Downloads, with a toast and a notification; if it
 * is denied, only a toast is shown. Each test gets a fresh activity from the field initializer.
 * downloadAfterTheAd returns the code of the request that was made, and the tests pass that same
 * code to onRequestPermissionsResult, as the system would.
 */
package com.synevo.beyblade

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    // A device has this folder; Robolectric's external storage does not.
    private val downloads = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
    /**
     * JUnit creates a new instance of this class for every test, so each test drives its own
     * resumed activity.
     */
    private val activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()

    /** Taps download after the rewarded ad has loaded; the ad plays through and save() asks for the permission. */
    private fun downloadAfterTheAd(): Int {
        // One second of main-looper time runs the callbacks that the ad stubs post 1000 ms after
        // loadAd, so a load begun during setup has finished before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.button_download).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        return request.requestCode
    }

    @Test
    fun grantedPermissionCopiesTheBundledFileWithToastAndNotification() {
        val requestCode = downloadAfterTheAd()
        // The grant is recorded in the shadow application too, so a permission check made while
        // handling the result agrees with the granted result passed next.
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(requestCode, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))

        // Compares every byte of the asset with the copy, so a partial or empty copy fails.
        assertArrayEquals(activity.assets.open("mod.apk").readBytes(), File(downloads, "mod.apk").readBytes())
        assertEquals(activity.getString(R.string.toast_downloaded_text), ShadowToast.getTextOfLatestToast())
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val notification = shadowOf(notifications.allNotifications.single())
        assertEquals(activity.getString(R.string.notif_title), notification.contentTitle)
        assertEquals(activity.getString(R.string.notif_body), notification.contentText)
        assertEquals("notifications", notifications.allNotifications.single().channelId)
    }

    @Test
    fun deniedPermissionToastsAndCopiesNothing() {
        val requestCode = downloadAfterTheAd()
        activity.onRequestPermissionsResult(requestCode, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast())
        assertFalse(File(downloads, "mod.apk").exists())
    }

    @Test
    fun tapBeforeTheAdLoadsToastsAndAsksNothing() {
        // No looper time has passed, so the stub ad's delayed load callback has not run and the ad
        // is still unloaded.
        activity.findViewById<View>(R.id.button_download).performClick()
        assertEquals(activity.getString(R.string.toast_internet_error), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
    }
}
