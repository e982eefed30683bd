package com.kontakt.sdk.android.common.util

object ArrayUtils {

    /** The bytes in hex, for the logs. */
    @JvmStatic
    fun bytesToString(bytes: ByteArray?): String =
        bytes?.joinToString(" ") { String.format("%02X", it) } ?: "null"
}
