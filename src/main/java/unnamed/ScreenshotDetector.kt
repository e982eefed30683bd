/*
 * Between start and stop, observes MediaStore's external images on the main looper. For each
 * changed image URI it queries the display name and relative path, and a case-insensitive match of
 * screenshot in either is passed to the delegate. The reported set keeps this to one report per
 * URI for the life of the detector.
 */
package unnamed

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Watches MediaStore's external images and hands the delegate each new image whose name or path says "screenshot".
 */
class ScreenshotDetector(private val context: Context, private val delegate: ScreenshotDelegate) {
  private var observer: ContentObserver? = null
  /**
   * Survives stop and start, so a URI is announced at most once per detector instance.
   */
  private val reported = HashSet<Uri>()

  fun start() {
    // Repeated start calls keep the single observer already registered.
    if (observer != null) return
    observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
      override fun onChange(selfChange: Boolean, uri: Uri?) {
        // Changes that arrive without a URI are ignored.
        uri?.let { onImageChange(it) }
      }
    }
    // true also delivers changes to descendant URIs, so each single image arrives with its own
    // URI.
    context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer!!)
  }

  fun stop() {
    observer?.let { context.contentResolver.unregisterContentObserver(it) }
    observer = null
  }

  private fun onImageChange(uri: Uri) {
    val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH)
    context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
      if (!cursor.moveToFirst()) return
      val name = cursor.getString(0) ?: ""
      val path = cursor.getString(1) ?: ""
      // Example: Screenshot_1.png in Pictures/ matches by name; IMG_1.jpg in Pictures/Screenshots/
      // matches by path.
      val isScreenshot = name.contains(SCREENSHOT, ignoreCase = true) || path.contains(SCREENSHOT, ignoreCase = true)
      if (isScreenshot && reported.add(uri)) {
        delegate.onDiscoverScreenshot(mapOf("name" to name, "path" to path))
      }
    }
  }

  companion object {
    private const val SCREENSHOT = "screenshot"
  }
}
