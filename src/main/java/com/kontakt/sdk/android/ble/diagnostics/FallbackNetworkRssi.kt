/*
 * Diagnostic property for command 10. setValue reads the fallback network's signal strength from
 * the frame, and modifyReport copies it into the report.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.ble.diagnostics.util.RssiUtil

/**
 * @see DiagnosticProperty
 */
internal class FallbackNetworkRssi : DiagnosticProperty {

    /**
     * Zero until the first frame for this command arrives, then the last value received.
     */
    var fallbackNetworkRssi: Int = 0

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // Only the first payload byte is read, as a signed value: byte C4 is 196 unsigned but
        // gives -60 dBm here.
        fallbackNetworkRssi = RssiUtil.getIntRssi(value.payload[0])
        Log.d("FallbackNetworkRssi", "Set fallbackNetworkRssi to $fallbackNetworkRssi")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(fallbackNetworkRssi = fallbackNetworkRssi)
    }

    override fun getCommand() = 10.toByte()
}
