/*
 * Holds the main network signal strength from frames with command byte 8 and writes it to the
 * mainNetworkRssi field of the report.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.ble.diagnostics.util.RssiUtil

/**
 * @see DiagnosticProperty
 */
internal class MainNetworkRssi : DiagnosticProperty {

    var mainNetworkRssi: Int = 0

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // Only the first payload byte is used, converted by RssiUtil.getIntRssi. The report shows
        // 0 until a frame arrives.
        mainNetworkRssi = RssiUtil.getIntRssi(value.payload[0])
        Log.d("MainNetworkRssi", "Set mainNetworkRssi to $mainNetworkRssi")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(mainNetworkRssi = mainNetworkRssi)
    }

    override fun getCommand() = 8.toByte()
}
