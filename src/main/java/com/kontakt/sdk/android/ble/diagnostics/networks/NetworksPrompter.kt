/*
 * Contract for a component that has its own start and close and is fed the connection's
 * descriptor-write results and characteristic changes.
 */
package com.kontakt.sdk.android.ble.diagnostics.networks

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

interface NetworksPrompter {

    fun start()

    fun close()

    fun onDescriptorWriteFailure(descriptor: BluetoothGattDescriptor)

    fun onDescriptorWriteSuccess(descriptor: BluetoothGattDescriptor)

    fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic)

}
