/*
 * Groups recognition boxes with separate calibration and raw byte arrays.
 */
package com.kontakt.sdk.android.ble.image_streaming

class ImageMetadata(
    val recognitionBoxes: List<RecognitionBox>,
    val calibration: ByteArray,
    val raw: ByteArray
)
