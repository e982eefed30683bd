/*
 * A polygon identified by a UUID and given as its points, used for an image's recognition boxes.
 */
package com.kontakt.sdk.android.common.model

import java.util.UUID

data class Polygon(val id: UUID, val polygon: List<PolygonPoint>)
