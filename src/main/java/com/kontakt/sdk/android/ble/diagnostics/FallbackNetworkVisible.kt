/*
 * Diagnostic property for command 9. setValue records whether the fallback network is visible, and
 * modifyReport copies that flag into a copy of the report.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class FallbackNetworkVisible : DiagnosticProperty {

    var fallbackNetworkVisible = false

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // The payload is read as one unsigned big-endian number; a single byte 01 gives true,
        // while 00, 02 or an empty payload give false.
        fallbackNetworkVisible = ConversionUtils.asInt(value.payload) == 1
        Log.d("FallbackNetworkVisible", "Set fallbackNetworkVisible to $fallbackNetworkVisible")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(fallbackNetworkVisible = fallbackNetworkVisible)
    }

    override fun getCommand() = 9.toByte()
}
