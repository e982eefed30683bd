/*
 * Sends each incoming notification frame to the diagnostic property with the matching command
 * byte, then folds all properties into one DiagnosticsReport. Properties keep their last value
 * between frames, so a report reflects the latest frame for each command.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.util.Log
import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport

internal class DiagnosticPropertyIterator {

    private val properties = listOf(
            (ApiConnection()),
            (EventCollectConnection()),
            (IpAddress()),
            (TimeSynchronization()),
            (ConnectedToWifi()),
            (FallbackNetworkConnected()),
            (MainNetworkVisible()),
            (MainNetworkRssi()),
            (FallbackNetworkVisible()),
            (FallbackNetworkRssi()),
            (Provisioning())
    )

    fun initializePropertyFromNotificationFrame(notificationFrame: NotificationFrame) {
        // The find call returns the first match in list order. Frames with no matching command are
        // only logged.
        val property = properties.find { property -> property.command == notificationFrame.commandByte }
        if (property != null) {
            property.setValue(notificationFrame, this)
        } else {
            Log.d(TAG, "Unrecognized diagnostic property code: ${notificationFrame.commandByte}")
        }
    }

    fun produceReport(): DiagnosticsReport {
        // Starts from a default report. A property that never received a frame contributes its
        // initial value, such as false, null or 0.
        return properties.fold(DiagnosticsReport())
        { report, property -> property.modifyReport(report) }
    }

    companion object {
        val TAG: String = DiagnosticPropertyIterator::class.java.name
    }
}
