/*
 * Two steps a networks flow reports: enabling the mode, then enabled.
 */
package com.kontakt.sdk.android.ble.diagnostics.networks

sealed class NetworksFlowStatus

object EnablingNetworksMode : NetworksFlowStatus()

object Enabled : NetworksFlowStatus()
