package com.kontakt.sdk.android.ble.diagnostics.report

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

interface Diagnostics {

    fun start()

    fun monitorInCycle(delay: Long)

    fun close()

    fun onDescriptorWriteFailure(descriptor: BluetoothGattDescriptor)

    fun onDescriptorWriteSuccess(descriptor: BluetoothGattDescriptor)

    fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic)

}
