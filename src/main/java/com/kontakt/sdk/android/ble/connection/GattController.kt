package com.kontakt.sdk.android.ble.connection

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

/**
 * The GATT connection of a device, handed in by the library's caller.
 */
interface GattController {

    fun writeCharacteristic(characteristic: KontaktDeviceCharacteristic, withResponse: Boolean): Boolean

    fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic, enable: Boolean): Boolean

    fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean

    fun close()

}
