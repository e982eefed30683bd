/*
 * Builds a dotted address string from frames with command byte 3 and writes it to the ipAddress
 * field of the report. That field stays null until such a frame arrives.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport
import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * @see DiagnosticProperty
 */
internal class IpAddress : DiagnosticProperty {

    var ipAddress: String? = null

    override fun setValue(value: NotificationFrame, iterator: DiagnosticPropertyIterator) {
        val ipAddress: StringBuilder = StringBuilder()
        value.payload[0].let { ipAddress.append(ConversionUtils.asInt(it)) }
                .append(".")
        value.payload[1].let { ipAddress.append(ConversionUtils.asInt(it)) }
                .append(".")
        value.payload[2].let { ipAddress.append(ConversionUtils.asInt(it)) }
                .append(".")
        value.payload[3].let { ipAddress.append(ConversionUtils.asInt(it)) }
        this.ipAddress = ipAddress.toString()
        Log.d("IpAddress", "Set ipAddress to ${this.ipAddress}")
    }

    override fun modifyReport(report: DiagnosticsReport): DiagnosticsReport {
        return report.copy(ipAddress = ipAddress)
    }

    override fun getCommand() = 3.toByte()
}
