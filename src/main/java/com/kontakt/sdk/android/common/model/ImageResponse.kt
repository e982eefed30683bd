package com.kontakt.sdk.android.common.model

/** One item of the list that GET /portalbeam/image returns. */
data class ImageResponse(val uniqueId: String, val image: Image)
