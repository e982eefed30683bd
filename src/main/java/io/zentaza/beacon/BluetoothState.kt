/*
 * Bluetooth power state, each constant paired with a lower-camel-case string value.
 */
package io.zentaza.beacon

enum class BluetoothState(val value: String) {
    PoweredOn("poweredOn"),
    PoweredOff("poweredOff"),
    Unknown("unknown")
}
