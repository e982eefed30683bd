/*
 * Parcelable value pairing a MAC string with the average, standard deviation and count of RSSI
 * readings.
 */
package com.kontakt.sdk.android.ble.spec

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BleScanResult(
    val mac: String,
    val rssiAvg: Int,
    val rssiStandardDeviation: Int,
    val rssiCount: Int
) : Parcelable
