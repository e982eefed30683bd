/*
 * Holds the API-connection flag sent by the device under command byte 1 and copies it into the
 * apiConnection field of the diagnostics report.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class ApiConnection : DiagnosticProperty {

    var apiConnection = false

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // Only a payload that converts to exactly 1 sets true. Any other value, including 0,
        // clears the flag, and each later frame overwrites it.
        apiConnection = ConversionUtils.asInt(value.payload) == 1
        Log.d("ApiConnection", "Set apiConnection to $apiConnection")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(apiConnection = apiConnection)
    }

    override fun getCommand(): Byte {
        return 1
    }
}
