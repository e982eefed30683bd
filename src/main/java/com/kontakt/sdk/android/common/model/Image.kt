package com.kontakt.sdk.android.common.model

import java.time.Instant

/** An occupancy image of the Portal Beam API; raw, content (PNG) and calibration are Base64 in JSON. */
class Image(
    val captured: Instant?,
    val raw: ByteArray?,
    val content: ByteArray?,
    val calibration: ByteArray?,
    val recognitionBoxes: List<Polygon>?
)
