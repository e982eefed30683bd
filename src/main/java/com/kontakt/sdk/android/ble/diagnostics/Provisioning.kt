/*
 * Holds whether provisioning is done, taken from frames with command byte 12. It writes this into
 * the provisioningDone field of the report.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class Provisioning : DiagnosticProperty {

    var provisioning = false

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        // True only for a payload that converts to 1. Until a frame arrives, the report gets
        // false.
        provisioning = ConversionUtils.asInt(value.payload) == 1
        Log.d("Provisioning", "Set provisioning to $provisioning")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(provisioningDone = provisioning)
    }

    override fun getCommand() = 12.toByte()
}
