/*
 * Writes a diagnostic command byte to the device's diagnostic notifications characteristic over
 * GATT, then enables notifications on that same characteristic one second later. Both steps run
 * inside a wrapper that sends a missing service or characteristic to onNotSupported and any other
 * exception to onError on the listener. The delayed step runs through a main-looper handler.
 * Calling close cancels that pending step and shuts the enabler, so it should be called when
 * diagnostics stop.
 */
package com.kontakt.sdk.android.ble.diagnostics

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.kontakt.sdk.android.ble.connection.CharacteristicEnabler
import com.kontakt.sdk.android.ble.connection.GattController
import com.kontakt.sdk.android.ble.connection.KontaktDeviceServiceStore
import com.kontakt.sdk.android.ble.exception.CharacteristicAbsentException
import com.kontakt.sdk.android.ble.exception.ServiceAbsentException
import com.kontakt.sdk.android.common.util.ArrayUtils
import java.util.concurrent.TimeUnit

internal class DiagnosticCharacteristicWriter(private val serviceStore: KontaktDeviceServiceStore?,
                                              private val gattController: GattController?,
                                              private val listener: DiagnosticsListener) {

    companion object {
        private const val TAG = "DiagnosticCharacteristicWriter"
    }

    /**
     * Runs the delayed enable step on the main thread. Close clears every pending callback on this
     * handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in a field so close can reach the enabler made by the latest delayed step. Each run of
     * that step replaces it.
     */
    private var characteristicEnabler: CharacteristicEnabler? = null

    fun enableDiagnosticsByCommandByte(commandByte: Byte) {
        catchingExceptions {
            write(byteArrayOf(commandByte))
            // Reached only if write did not throw. If serviceStore or gattController is null, the
            // write is skipped without an error, but the delayed enable is still scheduled.
            handler.postDelayed(::enableDiagnosticCharacteristic, TimeUnit.SECONDS.toMillis(1))
        }
    }

    private fun write(bytes: ByteArray) {
        serviceStore?.apply {
            val diagnostic = getDiagnosticNotificationsCharacteristic()
            diagnostic.setValue(bytes)
            Log.d(TAG, "Sending command to notifications characteristic | ${ArrayUtils.bytesToString(diagnostic.value)}")
            gattController?.apply {
                // A false result becomes an exception, so catchingExceptions reports it through
                // onError and the delayed enable is never posted.
                if (!writeCharacteristic(diagnostic, false)) {
                    val errorMessage = "Failed to write to characteristic: ${diagnostic.name}"
                    Log.w(TAG, errorMessage)
                    throw Exception(errorMessage)
                } else {
                    Log.d(TAG, "Sent command to notifications characteristic successfully ")
                }
            }
        }
    }

    private fun enableDiagnosticCharacteristic() {
        catchingExceptions {
            serviceStore?.apply {
                characteristicEnabler = CharacteristicEnabler(gattController) { error -> listener.onError(error) }
                val diagnosticNotification = getDiagnosticNotificationsCharacteristic()
                characteristicEnabler?.enableCharacteristic(diagnosticNotification)
            }
        }
    }

    private fun catchingExceptions(function: () -> Unit) {
        try {
            function()
        } catch (e: ServiceAbsentException) {
            e.printStackTrace()
            listener.onNotSupported()
        } catch (e: CharacteristicAbsentException) {
            e.printStackTrace()
            listener.onNotSupported()
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onError(e.message
                    ?: "Unknown error while startup of diagnostics characteristic")
        }
    }

    fun close() {
        handler.removeCallbacksAndMessages(null)
        characteristicEnabler?.close()
    }

}
