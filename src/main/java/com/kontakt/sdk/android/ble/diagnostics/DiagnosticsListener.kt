/*
 * Receives diagnostics failures, either as a message or as the device not supporting diagnostics
 * at all.
 */
package com.kontakt.sdk.android.ble.diagnostics

interface DiagnosticsListener {

    fun onError(error: String)

    fun onNotSupported()

}
