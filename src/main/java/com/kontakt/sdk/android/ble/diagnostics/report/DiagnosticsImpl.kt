/*
 * Asks a device for diagnostics reports by writing command byte 1 to its diagnostic
 * characteristic, either once through start or repeatedly through monitorInCycle. Both entry
 * points build a fresh writer and DiagnosticPropertyIterator before writing. Descriptor write
 * results become Enabled or an error. Every notification frame is passed to the iterator, and the
 * report it produces goes to the listener. close cancels the timer, which cannot be scheduled
 * again afterwards.
 */
package com.kontakt.sdk.android.ble.diagnostics.report

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log

import com.kontakt.sdk.android.ble.connection.GattController
import com.kontakt.sdk.android.ble.connection.KontaktDeviceServiceStore
import com.kontakt.sdk.android.ble.diagnostics.DiagnosticCharacteristicWriter
import com.kontakt.sdk.android.ble.diagnostics.DiagnosticPropertyIterator
import com.kontakt.sdk.android.ble.diagnostics.NotificationFrame
import com.kontakt.sdk.android.common.log.Logger
import com.kontakt.sdk.android.common.util.ArrayUtils

import java.util.Timer
import java.util.TimerTask

class DiagnosticsImpl internal constructor(
    private val listener: ReportListener,
    private val gattController: GattController?,
    private val serviceStore: KontaktDeviceServiceStore?
) : Diagnostics {

    override fun start() {
        diagnosticCharacteristicWriter = DiagnosticCharacteristicWriter(serviceStore, gattController, listener)
        diagnosticPropertyIterator = DiagnosticPropertyIterator()

        listener.onEvent(EnablingDiagnosticsMode)
        // command byte 0x1 requests a diagnostics report
        diagnosticCharacteristicWriter.enableDiagnosticsByCommandByte(1)
    }

    /**
     * The first write runs at once and later ones every delay milliseconds on the timer's own
     * thread. For delay 5000, writes go out at 0, 5 and 10 seconds and so on. A delay of zero or
     * less makes scheduleAtFixedRate throw IllegalArgumentException.
     */
    override fun monitorInCycle(delay: Long) {
        diagnosticCharacteristicWriter = DiagnosticCharacteristicWriter(serviceStore, gattController, listener)
        diagnosticPropertyIterator = DiagnosticPropertyIterator()

        listener.onEvent(EnablingDiagnosticsMode)
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Logger.d("$TAG: Sending diagnostics command (0x1) to Gateway...")
                diagnosticCharacteristicWriter.enableDiagnosticsByCommandByte(1)
            }
        }, 0L, delay)
    }

    /**
     * Cancelling first stops further scheduled writes before the writer and GATT connection close;
     * a write already running is not interrupted.
     */
    override fun close() {
        timer.cancel()
        diagnosticCharacteristicWriter.close()
        gattController?.close()
    }

    override fun onDescriptorWriteFailure(descriptor: BluetoothGattDescriptor) {
        listener.onError("Error enabling descriptor for diagnostic characteristic")
    }

    override fun onDescriptorWriteSuccess(descriptor: BluetoothGattDescriptor) {
        Log.d(TAG, "Enabled diagnostic characteristics correctly")
        listener.onEvent(Enabled)
    }

    /**
     * The listener receives one report per notification frame, produced right after that frame is
     * fed to the iterator.
     */
    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
        Log.d(TAG, "Got notification bytes: ${ArrayUtils.bytesToString(characteristic.value)}")
        diagnosticPropertyIterator.initializePropertyFromNotificationFrame(
            NotificationFrame.fromRawBytes(characteristic.value)
        )
        listener.onDiagnosticsReport(diagnosticPropertyIterator.produceReport())
    }

    /**
     * Created with the instance; a Timer built this way runs on a non-daemon thread that lives
     * until close cancels it.
     */
    private val timer: Timer = Timer()

    private lateinit var diagnosticCharacteristicWriter: DiagnosticCharacteristicWriter
    private lateinit var diagnosticPropertyIterator: DiagnosticPropertyIterator

    companion object {

        private const val TAG = "DiagnosticsImpl"

        @JvmStatic
        fun newInstance(
            listener: ReportListener,
            gattController: GattController?,
            serviceStore: KontaktDeviceServiceStore?
        ): DiagnosticsImpl {
            return DiagnosticsImpl(
                listener = listener,
                gattController = gattController,
                serviceStore = serviceStore
            )
        }

    }

}
