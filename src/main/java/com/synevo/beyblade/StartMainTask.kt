/*
 * Ad-free timer task; posts the screen switch onto the UI thread.
 */
package com.synevo.beyblade

import java.util.TimerTask

class StartMainTask(private val activity: SplashScreenActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread { activity.startMainActivity() }
    }
}
