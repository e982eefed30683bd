package com.kontakt.sdk.android.ble.diagnostics.networks

data class VisibleNetwork(
    val rssi: Int,
    val authMode: VisibleNetworkAuthorizationMode,
    val ssid: String
)
