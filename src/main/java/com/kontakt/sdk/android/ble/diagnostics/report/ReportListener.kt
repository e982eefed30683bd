/*
 * Extends DiagnosticsListener with callbacks that receive a DiagnosticsReport and
 * DiagnosticsFlowStatus events.
 */
package com.kontakt.sdk.android.ble.diagnostics.report

import com.kontakt.sdk.android.ble.diagnostics.DiagnosticsListener

interface ReportListener : DiagnosticsListener {

    fun onDiagnosticsReport(report: DiagnosticsReport)

    fun onEvent(status: DiagnosticsFlowStatus)

}
