/*
 * Enables notifications for one characteristic through the GATT controller and reports each failed
 * step to onError, with the characteristic's name in the message. It first needs the configuration
 * descriptor, then the controller's notification switch, then a descriptor write of the enable
 * value. Only when all three pass is the characteristic remembered, and close switches that one
 * off again.
 */
package com.kontakt.sdk.android.ble.connection

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

/**
 * Turns a characteristic's notifications on, and off again on [close].
 */
internal class CharacteristicEnabler(
    private val gattController: GattController?,
    private val onError: (String) -> Unit
) {

    companion object {
        /**
         * The standard Bluetooth UUID of the Client Characteristic Configuration descriptor, whose
         * written value turns notifications on or off at the remote device.
         */
        private val CLIENT_CHARACTERISTIC_CONFIGURATION: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Set only after every enabling step succeeds, so close undoes nothing for a characteristic
     * that failed partway.
     */
    private var enabled: BluetoothGattCharacteristic? = null

    fun enableCharacteristic(characteristic: KontaktDeviceCharacteristic) {
        val gattCharacteristic = characteristic.characteristic
        val descriptor = gattCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIGURATION)
        when {
            descriptor == null -> onError("No configuration descriptor for characteristic: ${characteristic.name}")
            // A null controller makes this comparison true as well, so it is reported like a
            // refused request.
            gattController?.setCharacteristicNotification(gattCharacteristic, true) != true ->
                onError("Failed to enable notifications for characteristic: ${characteristic.name}")
            !writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) ->
                onError("Failed to write descriptor of characteristic: ${characteristic.name}")
            else -> enabled = gattCharacteristic
        }
    }

    fun close() {
        enabled?.let {
            gattController?.setCharacteristicNotification(it, false)
            writeDescriptor(it.getDescriptor(CLIENT_CHARACTERISTIC_CONFIGURATION), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
        }
        enabled = null
    }

    private fun writeDescriptor(descriptor: BluetoothGattDescriptor, value: ByteArray): Boolean {
        // The value goes into the descriptor object itself, and the controller then writes
        // whatever that object holds.
        descriptor.value = value
        return gattController?.writeDescriptor(descriptor) == true
    }
}
