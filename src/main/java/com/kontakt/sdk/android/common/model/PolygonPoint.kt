/*
 * One integer vertex of a Polygon, compared by x and y like any data class.
 */
package com.kontakt.sdk.android.common.model

data class PolygonPoint(val x: Int, val y: Int)
