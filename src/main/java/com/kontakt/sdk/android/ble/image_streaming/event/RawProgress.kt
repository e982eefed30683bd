/*
 * Streaming event pairing a running byte count with a buffer size.
 */
package com.kontakt.sdk.android.ble.image_streaming.event

data class RawProgress(
    val bytesSoFar: Int,
    val bufferSize: Int
) : StreamingEvent()
