/*
 * Streaming event carrying a byte count so far against a buffer size.
 */
package com.kontakt.sdk.android.ble.image_streaming.event

data class CalibrationProgress(
    val bytesSoFar: Int,
    val bufferSize: Int
) : StreamingEvent()
