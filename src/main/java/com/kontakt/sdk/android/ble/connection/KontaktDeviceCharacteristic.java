/*
 * Wraps a platform GATT characteristic so that reads and writes of its value go straight through
 * to the wrapped object. Its name is the UUID string, which CharacteristicEnabler puts into its
 * error messages.
 */
package com.kontakt.sdk.android.ble.connection;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Wraps a characteristic of a Kontakt device.
 */
public class KontaktDeviceCharacteristic {

    private final BluetoothGattCharacteristic characteristic;

    public KontaktDeviceCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public String getName() {
        return characteristic.getUuid().toString();
    }

    public byte[] getValue() {
        return characteristic.getValue();
    }

    public void setValue(byte[] value) {
        characteristic.setValue(value);
    }
}
