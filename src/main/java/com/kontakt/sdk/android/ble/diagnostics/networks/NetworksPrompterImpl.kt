/*
 * Runs a visible-networks scan through a device's diagnostic characteristic. start creates the
 * writer, reports EnablingNetworksMode and writes command byte 0. The descriptor write callbacks
 * then report Enabled or an error, and every characteristic notification is decoded into one
 * VisibleNetwork for the listener. start has to run before close, because the writer field is
 * lateinit and close reads it.
 */
package com.kontakt.sdk.android.ble.diagnostics.networks

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log

import com.kontakt.sdk.android.ble.connection.GattController
import com.kontakt.sdk.android.ble.connection.KontaktDeviceServiceStore
import com.kontakt.sdk.android.ble.diagnostics.DiagnosticCharacteristicWriter
import com.kontakt.sdk.android.ble.diagnostics.NotificationFrame
import com.kontakt.sdk.android.ble.diagnostics.util.RssiUtil
import com.kontakt.sdk.android.common.util.ConversionUtils

class NetworksPrompterImpl internal constructor(
    private val listener: NetworksListener,
    private val gattController: GattController?,
    private val serviceStore: KontaktDeviceServiceStore?
) : NetworksPrompter {

    override fun start() {
        diagnosticCharacteristicWriter = DiagnosticCharacteristicWriter(serviceStore, gattController, listener)
        listener.onEvent(EnablingNetworksMode)
        // command byte 0x0 starts the visible networks flow
        diagnosticCharacteristicWriter.enableDiagnosticsByCommandByte(0)
    }

    /**
     * Closes the writer first, then the GATT controller, which is skipped when null.
     */
    override fun close() {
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
     * Payload byte 0 holds the RSSI and byte 1 the authorization mode. The SSID is read from index
     * 2 up to the frame's length minus 2, cut at the first zero byte and decoded as UTF-8. For
     * length 10, indices 2 to 7 are taken, and a zero at index 5 leaves a three-byte SSID.
     */
    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
        NotificationFrame.fromRawBytes(characteristic.value).apply {
            val rssi = RssiUtil.getIntRssi(payload[0])
            val authMode = VisibleNetworkAuthorizationMode.fromInt(ConversionUtils.asInt(payload[1]))
            val ssid = payload.copyOfRange(2, length - 2)
                    .takeWhile { it != 0.toByte() }
                    .toByteArray()
                    .toString(Charsets.UTF_8)
            listener.onVisibleNetwork(VisibleNetwork(rssi, authMode, ssid))
        }
    }

    companion object {

        private const val TAG = "NetworksPrompterImpl"

        /**
         * Static factory for Java callers, since the constructor is internal.
         */
        @JvmStatic
        fun newInstance(
            listener: NetworksListener,
            gattController: GattController?,
            serviceStore: KontaktDeviceServiceStore?
        ): NetworksPrompterImpl {
            return NetworksPrompterImpl(
                listener = listener,
                gattController = gattController,
                serviceStore = serviceStore
            )
        }

    }

    private lateinit var diagnosticCharacteristicWriter: DiagnosticCharacteristicWriter

}
