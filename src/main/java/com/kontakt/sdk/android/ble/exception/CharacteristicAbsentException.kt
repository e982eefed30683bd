package com.kontakt.sdk.android.ble.exception

/** The device lacks the characteristic that was asked for. */
class CharacteristicAbsentException(message: String) : Exception(message)
