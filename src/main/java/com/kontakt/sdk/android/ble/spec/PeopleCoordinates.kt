/*
 * Parcelable record of a people count, a seconds value and separate x and y integer lists.
 */
package com.kontakt.sdk.android.ble.spec

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PeopleCoordinates(
    val peopleCount: Int,
    val secondsSinceDetection: Int,
    val xs: List<Int>,
    val ys: List<Int>
) : Parcelable
