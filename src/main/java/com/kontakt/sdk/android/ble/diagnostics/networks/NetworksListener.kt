/*
 * Receives networks-flow status changes and each visible network the device reports.
 */
package com.kontakt.sdk.android.ble.diagnostics.networks

import com.kontakt.sdk.android.ble.diagnostics.DiagnosticsListener

interface NetworksListener : DiagnosticsListener {

    fun onEvent(status: NetworksFlowStatus)

    fun onVisibleNetwork(visibleNetwork: VisibleNetwork)

}
