/*
 * Holds whether the device is connected to its fallback network, taken from frames with command
 * byte 6. It writes this into the connectedToFallbackNetwork field of the report.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class FallbackNetworkConnected : DiagnosticProperty {

    var fallbackNetworkConnected = false

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // True only when the payload converts to 1. Until a frame arrives the value is false, and
        // each later frame overwrites it.
        fallbackNetworkConnected = ConversionUtils.asInt(value.payload) == 1
        Log.d("FallbackNetworkConnected", "Set fallbackNetworkConnected to $fallbackNetworkConnected")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(connectedToFallbackNetwork = fallbackNetworkConnected)
    }

    override fun getCommand() = 6.toByte()
}
