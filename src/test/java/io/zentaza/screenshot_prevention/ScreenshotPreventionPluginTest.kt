/*
 * Robolectric tests for ScreenshotPreventionPlugin on the "io.zentaza.screenshot_prevention"
 * channel. setEnable must set and clear FLAG_SECURE on the activity's window. After listenEvent,
 * the plugin must turn MediaStore image changes into events that carry a name and a path. A small
 * ContentProvider registered under MediaStore's authority answers the plugin's queries from a map
 * keyed by uri, and host.events collects what the plugin sends.
 */
package io.zentaza.screenshot_prevention

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.WindowManager
import io.zentaza.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenshotPreventionPluginTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = TestHost(activity)
    private val plugin = ScreenshotPreventionPlugin()

    /** MediaStore's images, which Robolectric lacks: a display name and a relative path by uri. */
    class MediaProvider : ContentProvider() {
        // Each row's values are added in the projection's column order, so the plugin's projection
        // must ask for name first and path second.
        val images = HashMap<Uri, Array<Any>>()

        override fun onCreate() = true
        // Selection and sort are ignored. An unknown uri gives an empty cursor that still has the
        // requested columns.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { images[uri]?.let { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun setEnableTogglesFlagSecure() {
        host.attach(plugin)
        host.call("io.zentaza.screenshot_prevention", "setEnable", true)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        host.call("io.zentaza.screenshot_prevention", "setEnable", false)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun sendsEachScreenshotOnceWhileAttached() {
        // Registering under MediaStore.AUTHORITY routes the resolver's queries for image uris to
        // this provider.
        val media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        host.attach(plugin)
        // The host listens and calls listenEvent before any image is added, so the first change is
        // already observed.
        host.listen("io.zentaza.screenshot_prevention.event")
        host.call("io.zentaza.screenshot_prevention", "listenEvent")
        fun add(id: Long, name: String, path: String) {
            val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            media.images[uri] = arrayOf(name, path)
            // Each uri is notified twice, and a single expected event per screenshot means
            // duplicates are dropped.
            activity.contentResolver.notifyChange(uri, null)
            activity.contentResolver.notifyChange(uri, null)
            // Idling the main looper runs the change callbacks and queries before the next step.
            shadowOf(Looper.getMainLooper()).idle()
        }

        add(1, "Screenshot_20261211.png", "Pictures/Screenshots/")
        // A camera image under DCIM/Camera/ must produce no event.
        add(2, "IMG_20261211.jpg", "DCIM/Camera/")
        // After detaching from the activity, a new screenshot must no longer be reported.
        plugin.onDetachedFromActivity()
        add(3, "Screenshot_20261212.png", "Pictures/Screenshots/")
        assertEquals(listOf(mapOf("name" to "Screenshot_20261211.png", "path" to "Pictures/Screenshots/")), host.events)
    }
}
