package com.kontakt.sdk.android.ble.exception

/** The device lacks the service that was asked for. */
class ServiceAbsentException(message: String) : Exception(message)
