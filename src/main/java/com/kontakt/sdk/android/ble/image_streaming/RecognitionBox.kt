package com.kontakt.sdk.android.ble.image_streaming

/** One box the device recognized in a streamed image. */
data class RecognitionBox(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)
