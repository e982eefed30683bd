/*
 * Diagnostic property for command 2. setValue stores whether the payload equals 1, and
 * modifyReport writes that flag into a copy of the report, leaving the passed report unchanged.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class EventCollectConnection : DiagnosticProperty {

    var eventCollectConnection = false

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // Payload bytes 00 01 fold to 1, giving true; 01 00 folds to 256, giving false, as does
        // any other value.
        eventCollectConnection = ConversionUtils.asInt(value.payload) == 1
        Log.d("EventCollectConnection", "Set eventCollectConnection to $eventCollectConnection")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(eventCollectConnection = eventCollectConnection)
    }

    override fun getCommand() = 2.toByte()
}
