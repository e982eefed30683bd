/*
 * Two steps a diagnostics flow reports: enabling the mode, then enabled.
 */
package com.kontakt.sdk.android.ble.diagnostics.report

sealed class DiagnosticsFlowStatus

object EnablingDiagnosticsMode : DiagnosticsFlowStatus()

object Enabled : DiagnosticsFlowStatus()
