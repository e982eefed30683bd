/*
 * Reads, overrides and restores the brightness of an activity's window as a 0..1 fraction. A read
 * prefers the window's own override. Without one, it converts the system brightness setting using
 * a PowerManager maximum found by reflection. A write sets the window layout attribute and assigns
 * it back to the window.
 */
package io.zentaza.core.device

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import android.provider.Settings

class ScreenBrightness {
  companion object {
    /**
     * Returns the window brightness, or the system brightness scaled to 0..1
     * when the window does not override it (negative value).
     */
    fun getScreenBrightness(activity: Activity): Float? {
      val layoutParams = activity.window.attributes
      val brightness = layoutParams.screenBrightness
      // Zero and positive values are window overrides and are returned as they are; only negative
      // values, which mean no override, fall through to the system setting.
      if (Math.signum(brightness) != -1f) {
        return brightness
      }

      return try {
        getSystemBrightness(activity)
      } catch (e: Settings.SettingNotFoundException) {
        null
      }
    }

    fun setScreenBrightness(activity: Activity, value: Float): Boolean {
      val result: Boolean
      try {
        val layoutParams = activity.window.attributes
        layoutParams.screenBrightness = value
        // Assigning the attributes back is what makes the window apply the changed value.
        activity.window.attributes = layoutParams
        result = true
      } catch (e: Exception) {
        return false
      }
      return result
    }

    /**
     * Restores the system default brightness for the window.
     */
    fun resetScreenBrightness(activity: Activity): Boolean {
      return setScreenBrightness(activity, -1F)
    }

    /**
     * Reads the hidden BRIGHTNESS_ON field of the PowerManager, falling back to 255.
     */
    private fun getMaximumBrightness(context: Context): Float {
      return try {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
          ?: throw ClassNotFoundException()

        // If reflection is refused or the field is absent, the method ends in the 255 fallback.
        val declaredFields = powerManager.javaClass.declaredFields

        for (field in declaredFields) {
          if (field.name == "BRIGHTNESS_ON") {
            field.isAccessible = true
            return (field[powerManager] as Int).toFloat()
          }
        }
        255F
      } catch (e: Exception) {
        255F
      }
    }

    private fun getSystemBrightness(context: Context): Float {
      val brightness: Int = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
      val maximumBrightness = getMaximumBrightness(context)
      // For example, a setting of 128 with a maximum of 255 gives about 0.502.
      return brightness / maximumBrightness
    }
  }
}
