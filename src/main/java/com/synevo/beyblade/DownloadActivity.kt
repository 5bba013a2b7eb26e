/*
 * Lets the user copy the files bundled in the app's assets into the shared Downloads folder after
 * watching a rewarded ad, and also shows a native ad on the same screen. onCreate wires the
 * buttons and then calls initAds, which starts loading both ads. The download button shows the
 * rewarded ad, and its callback calls save when the ad closes after a reward or fails to show.
 * save needs the write-storage permission: without it, save asks for it, and
 * onRequestPermissionsResult calls save again if it is granted. Each copied file raises a toast
 * and a notification.
 */
package com.synevo.beyblade

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.android.synthetic.main.activity_download_mod.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DownloadActivity : AppCompatActivity() {

    /**
     * Set by onUserEarnedReward and read in onRewardedAdClosed, so closing the ad starts the copy
     * only after a reward was earned.
     */
    private var rewarded = false
    /**
     * Assigned in initAds, which onCreate calls after setting the click listeners; the download
     * listener reads it only on a click, by which time it has been assigned.
     */
    private lateinit var mRewardedAd: RewardedAd
    private lateinit var mVideoController: VideoController

    companion object{

        private const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1
        private const val CHANNEL_ID = "notifications"
        /**
         * A fixed id, so each new notification replaces the previous one instead of adding
         * another.
         */
        private const val NOTIFY_ID = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_mod)

        val backButton = findViewById<AppCompatImageView>(R.id.button_back)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                super@DownloadActivity.onBackPressed()
            }
        })

        val downloadButton = findViewById<Button>(R.id.button_download)
        downloadButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // If the rewarded ad has not loaded, whether it is still loading or failed, no ad
                // is shown and nothing is copied; the user only sees the toast.
                if(mRewardedAd.isLoaded()) {
                    val adCallback: RewardedAdCallback = object : RewardedAdCallback() {
                        override fun onRewardedAdOpened() {
                            // Ad opened.
                        }

                        override fun onRewardedAdClosed() {
                            // Ad closed.
                            if(rewarded) {
                                save()
                            }
                        }

                        override fun onUserEarnedReward(reward: RewardItem) {
                            rewarded = true
                            // User earned reward.
                        }

                        // The copy goes ahead without a reward here, so an ad that fails to
                        // display does not block the download.
                        override fun onRewardedAdFailedToShow(errorCode: Int) {
                            // Ad failed to display.
                            save()
                        }
                    }
                    mRewardedAd.show(this@DownloadActivity, adCallback)
                }
                else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.")
                    Toast.makeText(applicationContext, getString(R.string.toast_internet_error), Toast.LENGTH_SHORT).show()
                }
            }
        })

        initAds()
    }

    private fun initAds() {
        /*** native ad ***/
        adView.setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
        // Kept in a field so the AdListener below can ask whether the loaded ad has video content.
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

        // Use an activity context to get the rewarded video instance.
        mRewardedAd = RewardedAd(this, getString(R.string.ad_id_rewarded))
        val adLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                // Ad successfully loaded.
            }
            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                // Ad failed to load.
            }
        }
        // Both load callbacks do nothing, so success or failure shows only through isLoaded, which
        // is checked when the download button is tapped.
        mRewardedAd.loadAd(AdRequest.Builder().build(), adLoadCallback)
    }

    fun save() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            val assetManager = assets
            val apkFiles = try {
                // Lists only the top level of the assets folder. A name is kept when splitting on
                // dots gives more than one part: "pack.zip" gives two parts and is kept, while
                // "images" gives one and is skipped.
                val files = assetManager.list("")
                if (files != null) {
                    val fileNames = mutableListOf<String>()
                    for(fileName in files) {
                        val parts = fileName.split(".")
                        if(parts.size > 1) {
                            fileNames.add(fileName)
                        }
                    }
                    fileNames
                }
                else {
                    null
                }
            } catch (e: IOException) {
                Log.e("tag", "Failed to get asset file list.", e)
                null
            }

            // A null list, from a failed listing, or an empty one copies nothing and shows no
            // message.
            apkFiles?.let {
                if(it.isNotEmpty()) {
                    for (apkFile in apkFiles) {
                        try {
                            val inputStream = assetManager.open(apkFile)
                            // Built from the external storage root plus the Downloads folder name.
                            // The folder is not created here, so if it is missing, opening the
                            // output throws an IOException and this file is skipped.
                            val targetDir = Environment.getExternalStorageDirectory().path + "/" + Environment.DIRECTORY_DOWNLOADS
                            val targetFile = File(targetDir, apkFile)

                            // An existing file with the same name is overwritten.
                            // use closes both streams, also when creating or copying fails.
                            inputStream.use { FileOutputStream(targetFile).use { outputStream -> inputStream.copyTo(outputStream) } }

                            // Runs once per copied file, so three assets give three toasts and
                            // three notify calls with the same id. A failed file is logged, and
                            // the loop goes on with the next one.
                            showNotification()
                        } catch (e: IOException) {
                            Log.e("tag", "Failed to copy asset file: $apkFile", e)
                        }
                    }
                }
            }
        } else {
            // Below API 23 nothing is requested, so save returns without copying anything or
            // showing a message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
            }
        }
    }

    private fun showNotification() {
        Toast.makeText(applicationContext, getString(R.string.toast_downloaded_text), Toast.LENGTH_SHORT).show()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id doubles as its visible name. Creating a channel whose id already
            // exists does not add a second channel, so this can run on every notification.
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_ID,
                NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }


        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(getString(R.string.notif_title))
            .setContentText(getString(R.string.notif_body))
            .build()

        notificationManager.notify(NOTIFY_ID, notification)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // firstOrNull covers an empty result array, which the system passes when the request
            // is interrupted; that case falls through to the error toast.
            if(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                save()
                return
            }
        }
        // Reached on a denial, on an empty result, and for any other request code.
        Toast.makeText(this, R.string.permission_error, Toast.LENGTH_LONG).show()
    }
}
