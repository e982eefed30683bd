/*
 * Diagnostic property for command 7. setValue records whether the main network is visible, and
 * modifyReport writes that flag into a copy of the report.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class MainNetworkVisible : DiagnosticProperty {

    var mainNetworkVisible = false

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // True only when the whole payload reads as the number 1: 01 or 00 01 qualify, and 00 or
        // 01 01 do not.
        mainNetworkVisible = ConversionUtils.asInt(value.payload) == 1
        Log.d("MainNetworkVisible", "Set mainNetworkVisible to $mainNetworkVisible")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(mainNetworkVisible = mainNetworkVisible)
    }

    override fun getCommand() = 7.toByte()
}
