/*
 * Parses one diagnostics notification from raw bytes. Byte 0 is the command and byte 1 the
 * unsigned payload length, and the payload is copied out of the bytes that follow.
 */
package com.kontakt.sdk.android.ble.diagnostics

import com.kontakt.sdk.android.common.util.ConversionUtils

/**
 * A diagnostics notification: command byte, payload length, payload. [length] counts the header too.
 */
class NotificationFrame private constructor(
    val commandByte: Byte,
    val payload: ByteArray,
    val length: Int
) {

    companion object {
        private const val HEADER_LENGTH = 2

        @JvmStatic
        fun fromRawBytes(raw: ByteArray): NotificationFrame {
            val payloadLength = ConversionUtils.asInt(raw[1])
            // Example: raw 07 02 AA BB CC gives payload AA BB and length 4; bytes past the stated
            // length stay out of the payload.
            val payload = raw.copyOfRange(HEADER_LENGTH, HEADER_LENGTH + payloadLength)
            return NotificationFrame(raw[0], payload, HEADER_LENGTH + payloadLength)
        }
    }
}
