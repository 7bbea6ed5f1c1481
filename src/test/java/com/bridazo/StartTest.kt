/*
 * The application object must be myKey, and the launcher intent must target SplashActivity. The
 * splash must show its cp progress bar, then once the main looper drains it must start
 * MainActivity and finish.
 */
package com.bridazo

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.bridazo.main.MainActivity
import com.bridazo.my.myKey
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as a device's launcher would; the README's start command runs this test. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherIntentShowsSplashThenMain() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is myKey)
        // Null, and so a failure here, if the manifest declares no launcher activity for the
        // package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertNotNull(splash.findViewById<CircularProgressBar>(R.id.cp))
        // The splash interstitial reports that it has loaded.
        shadowOf(Looper.getMainLooper()).idle()

        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // Printed so a run from the command line shows which screen came up.
        println("In front after the splash: " + next.component!!.className)
    }
}
