/*
 * Receives each detected screenshot as a map with name and path entries.
 */
package unnamed

interface ScreenshotDelegate {
  fun onDiscoverScreenshot(action: Map<String, String>)
}
