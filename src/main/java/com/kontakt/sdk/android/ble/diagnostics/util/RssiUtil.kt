package com.kontakt.sdk.android.ble.diagnostics.util

object RssiUtil {

    /** The byte read as a signed value, in dBm. */
    @JvmStatic
    fun getIntRssi(rssi: Byte): Int = rssi.toInt()
}
