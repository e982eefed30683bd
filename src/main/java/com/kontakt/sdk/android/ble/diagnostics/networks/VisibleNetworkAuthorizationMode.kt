package com.kontakt.sdk.android.ble.diagnostics.networks

/** The gateway's Wi-Fi authorization modes, numbered as its Wi-Fi stack numbers them. */
enum class VisibleNetworkAuthorizationMode {
    OPEN,
    WEP,
    WPA_PSK,
    WPA2_PSK,
    WPA_WPA2_PSK,
    WPA2_ENTERPRISE,
    WPA3_PSK,
    WPA2_WPA3_PSK,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun fromInt(mode: Int): VisibleNetworkAuthorizationMode {
            return values().getOrNull(mode) ?: UNKNOWN
        }
    }
}
