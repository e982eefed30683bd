package com.kontakt.sdk.android.ble.diagnostics.report

sealed class DiagnosticsFlowStatus
