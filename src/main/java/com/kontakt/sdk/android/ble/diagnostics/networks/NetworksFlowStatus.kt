package com.kontakt.sdk.android.ble.diagnostics.networks

sealed class NetworksFlowStatus
