package com.kontakt.sdk.android.ble.diagnostics;

import com.kontakt.sdk.android.ble.diagnostics.report.DiagnosticsReport;

/**
 * One value of the gateway's diagnostics report, read from the notification frame with its command byte.
 */
public interface DiagnosticProperty {

    void setValue(NotificationFrame value, DiagnosticPropertyIterator iterator);

    DiagnosticsReport modifyReport(DiagnosticsReport report);

    byte getCommand();
}
