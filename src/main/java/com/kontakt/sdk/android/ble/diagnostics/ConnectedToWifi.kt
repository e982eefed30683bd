/*
 * Diagnostic property for command 5. setValue turns the frame payload into a Wi-Fi connection
 * flag, and modifyReport copies that flag into a copy of the report.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class ConnectedToWifi : DiagnosticProperty {

    var connectedToWifi = false

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // The whole payload is one unsigned big-endian number, and only 1 counts as true; an empty
        // payload folds to 0, giving false.
        connectedToWifi = ConversionUtils.asInt(value.payload) == 1
        Log.d("ConnectedToWifi", "Set connectedToWifi to $connectedToWifi")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(connectedToWifi = connectedToWifi)
    }

    override fun getCommand() = 5.toByte()
}
