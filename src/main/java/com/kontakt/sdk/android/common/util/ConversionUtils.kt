package com.kontakt.sdk.android.common.util

object ConversionUtils {

    /** The byte as an unsigned value, 0..255. */
    @JvmStatic
    fun asInt(value: Byte): Int = value.toInt() and 0xFF

    /** The bytes as one unsigned big-endian number. */
    @JvmStatic
    fun asInt(bytes: ByteArray): Int = bytes.fold(0) { number, byte -> (number shl 8) or asInt(byte) }
}
