/*
 * Shows the contacts permission request as soon as the activity is first created. It reports the
 * user's answer once, as true only if granted, through PermissionContact's shared callback, then
 * closes itself.
 */
package io.zentaza.core.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Asks the user for READ_CONTACTS, hands the answer to PermissionContact's callback and finishes.
 */
class PermissionContactActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A recreated activity has saved state and does not ask again; it waits for the result of the
    // request already made.
    if (savedInstanceState == null) {
      requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CODE)
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // An empty result array, which Android gives when the request is interrupted, counts as
    // denied.
    val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
    PermissionContact.callback?.invoke(granted)
    // Cleared after one use, so a later result has no callback to reach.
    PermissionContact.callback = null
    finish()
  }

  companion object {
    private const val REQUEST_CODE = 1
  }
}
