/*
 * Static helpers that report the phone model, the OS name and version, and the host app's label,
 * package name, version name and version code, read from Build and the PackageManager. deviceUUID
 * adds a per-install identifier that is generated once and kept in private shared preferences, so
 * repeated calls return the same value while the app's data remains.
 */
package io.zentaza.core.device

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.LocaleList
import java.util.UUID

class Device {
  companion object {
    private const val PREFERENCES = "io.zentaza.core"
    private const val UUID_KEY = "device.uuid"

    fun model(): String = Build.MODEL

    fun bundleAppName(context: Context): String =
      context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * versionName is null when the manifest sets none, hence the nullable return.
     */
    fun bundleShortVersion(context: Context): String? = packageInfo(context).versionName

    /**
     * longVersionCode is the full version code as a long, printed in decimal.
     */
    fun buildNumber(context: Context): String = packageInfo(context).longVersionCode.toString()

    fun bundleIdentifier(context: Context): String = context.packageName

    fun systemVersion(): String = Build.VERSION.RELEASE

    fun systemName(): String = "Android"

    /** The user's locales as language tags, in their order. */
    val preferredLanguages: List<String>
      get() = LocaleList.getDefault().toLanguageTags().split(",")

    /**
     * A random UUID made on the first call and kept in the app's preferences.
     */
    fun deviceUUID(context: Context): String {
      val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
      // A stored value wins; only when none exists is a random UUID made, saved with apply, which
      // writes in the background, and returned.
      return preferences.getString(UUID_KEY, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(UUID_KEY, it).apply() }
    }

    /**
     * Flags 0 asks only for the basic package fields, which include versionName and
     * longVersionCode.
     */
    private fun packageInfo(context: Context): PackageInfo =
      context.packageManager.getPackageInfo(context.packageName, 0)
  }
}
