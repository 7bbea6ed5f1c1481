/*
 * Robolectric tests check the download screen. A tap on downloadBtn must copy each file in
 * src/main/assets into the external Downloads folder and post one notification titled notif_title.
 * That happens at once when storage permission is held, or once a granted result arrives; a
 * refusal must toast permission_error and save nothing. Each case gets a fresh DownloadActivity
 * and a Downloads folder that exists.
 */
package com.bridazo

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import com.bridazo.finish.DownloadActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val downloads = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS)
    private val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private lateinit var activity: DownloadActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun openDownload() {
        downloads.mkdirs()
        activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
    }

    private fun assertSaved() {
        // Lists assets from the project folder on disk, so tests must run with the module root as
        // working directory; the next check stops an empty list from passing vacuously.
        val assets = File("src/main/assets").list()!!
        assertTrue(assets.isNotEmpty())
        assets.forEach {
            assertArrayEquals(it, activity.assets.open(it).readBytes(), File(downloads, it).readBytes())
        }
        // single() fails on zero notifications as well as on more than one.
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(activity.getString(R.string.notif_title), notification.extras.getString("android.title"))
    }

    private fun tapDownload() {
        // Drains before the tap so the ad's load, posted to the main thread, has run, and after it
        // so callbacks posted by showing the ad run before any assertion.
        idle()
        activity.findViewById<View>(R.id.downloadBtn).performClick()
        idle()
    }

    @Test
    fun rewardedAdThenFilesSavedWithNotification() {
        shadowOf(activity.application).grantPermissions(*permission)
        tapDownload()
        assertSaved()
        // The rewarded ad is loaded once per screen: a second tap is only logged.
        downloads.listFiles()!!.forEach { it.delete() }
        tapDownload()
        // single() means exactly one log under TAG in the whole test, so the first tap must log
        // nothing under that tag.
        assertEquals("The rewarded ad wasn't loaded yet.", ShadowLog.getLogsForTag("TAG").single().msg)
        assertTrue(downloads.list()!!.isEmpty())
    }

    @Test
    fun withoutPermissionAsksAndSavesWhenGranted() {
        tapDownload()
        assertEquals(permission[0], shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        shadowOf(activity.application).grantPermissions(*permission)
        activity.onRequestPermissionsResult(1, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertSaved()
    }

    @Test
    fun refusedPermissionShowsErrorAndSavesNothing() {
        tapDownload()
        activity.onRequestPermissionsResult(1, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast())
        assertTrue(downloads.list()!!.isEmpty())
    }
}
