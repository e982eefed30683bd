package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class TimeSynchronization : DiagnosticProperty {

    var timeSynchronized = false

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        timeSynchronized = ConversionUtils.asInt(value.payload) == 1
        Log.d("TimeSynchronization", "Set timeSynchronized to $timeSynchronized")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(timeSynchronized = timeSynchronized)
    }

    override fun getCommand() = 4.toByte()
}
