/*
 * Robolectric tests that drive CorePlugin through TestHost calls on the "io.zentaza.core" channel
 * and check each reply's value, answered or notImplemented flag. Each test attaches a new
 * CorePlugin to a host built around a set-up Activity, then calls methods by name. The tests cover
 * app and device info, screen brightness with and without an activity, a vibration that answers
 * only once it ends, and the contact permission flow through PermissionContactActivity.
 */
package io.zentaza.core

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.LocaleList
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import io.zentaza.TestHost
import io.zentaza.core.permission.PermissionContactActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CorePluginTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = TestHost(activity)

    /**
     * Fixes the channel name, so tests pass only the method and optional arguments.
     */
    private fun call(method: String, arguments: Any? = null) = host.call("io.zentaza.core", method, arguments)

    @Test
    fun deviceCallsAnswerTheAppsValues() {
        val packageManager = activity.packageManager
        val info = packageManager.getPackageInfo(activity.packageName, 0)
        // The package info is edited and reinstalled through the shadow before attach, so the
        // plugin reads versionName 1.2.3 and longVersionCode 42, which it answers as the string
        // "42".
        info.versionName = "1.2.3"
        info.longVersionCode = 42
        shadowOf(packageManager).installPackage(info)
        // Languages come back as tags in the same order as the default LocaleList.
        LocaleList.setDefault(LocaleList.forLanguageTags("fr-FR,en-US"))
        host.attach(CorePlugin())

        val answers = listOf("model", "app.name", "app.version", "app.buildNumber", "app.id", "os.version", "os.name", "locale.languages")
            .map { call("device.$it").value }
        assertEquals(listOf(Build.MODEL, activity.packageName, "1.2.3", "42", activity.packageName, "15", "Android", listOf("fr-FR", "en-US")), answers)
        // Thirty-six characters is the hyphenated UUID form. The second call must return the same
        // string, so the id is kept between calls.
        val uuid = call("device.uuid").value as String
        assertEquals(36, uuid.length)
        assertEquals(uuid, call("device.uuid").value)
        // An unknown method answers notImplemented instead of a value.
        assertTrue(call("nothing").notImplemented)
    }

    @Test
    fun brightnessNeedsAnActivity() {
        host.attach(CorePlugin())
        assertEquals(true, call("device.brightness.set", 0.3).value)
        assertEquals(0.3, call("device.brightness.get").value as Double, 1e-6)
        // After reset, brightness follows the system setting: 102 / 255 = 0.4.
        Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 102)
        assertEquals(true, call("device.brightness.reset").value)
        assertEquals(0.4, call("device.brightness.get").value as Double, 1e-6)

        val withoutActivity = TestHost(activity)
        // With no activity attached, get answers null and set answers false.
        withoutActivity.attach(CorePlugin(), withActivity = false)
        assertNull(withoutActivity.call("io.zentaza.core", "device.brightness.get").value)
        assertEquals(false, withoutActivity.call("io.zentaza.core", "device.brightness.set", 0.3).value)
    }

    @Test
    fun vibrationAnswersWhenItHasEnded() {
        host.attach(CorePlugin())
        val reply = call("vibration.run")
        assertTrue(shadowOf(activity.getSystemService(Vibrator::class.java)).isVibrating)
        // At 100 ms of main-looper time the reply is still pending, and by 200 ms it has arrived,
        // so the answer waits for the vibration to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(reply.answered)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(reply.answered)
    }

    @Test
    fun contactPermissionAsksOnlyWhenNotGranted() {
        host.attach(CorePlugin())
        val denied = call("permission.contact.read")
        // The plugin asks by starting PermissionContactActivity, and its intent is reused here to
        // build that activity.
        val intent = shadowOf(activity.application).nextStartedActivity
        val asking = Robolectric.buildActivity(PermissionContactActivity::class.java, intent).setup().get()
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(asking).lastRequestedPermission.requestedPermissions[0])
        assertFalse(denied.answered)
        // A denial answers false and finishes the asking activity.
        asking.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(false, denied.value)
        assertTrue(asking.isFinishing)

        // Once READ_CONTACTS is granted, the call answers true right away.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertEquals(true, call("permission.contact.read").value)
    }
}
