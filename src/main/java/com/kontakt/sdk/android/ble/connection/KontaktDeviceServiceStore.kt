package com.kontakt.sdk.android.ble.connection

import com.kontakt.sdk.android.ble.exception.CharacteristicAbsentException
import com.kontakt.sdk.android.ble.exception.ServiceAbsentException

/**
 * The discovered services of a connected device, handed in by the library's caller.
 */
interface KontaktDeviceServiceStore {

    @Throws(ServiceAbsentException::class, CharacteristicAbsentException::class)
    fun getDiagnosticNotificationsCharacteristic(): KontaktDeviceCharacteristic

}
