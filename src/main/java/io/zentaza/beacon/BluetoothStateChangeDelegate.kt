package io.zentaza.beacon

interface BluetoothStateChangeDelegate {
    fun onBluetoothStateChange(state: BluetoothState)

    fun onLocationStateChange(state: Boolean?)
}
