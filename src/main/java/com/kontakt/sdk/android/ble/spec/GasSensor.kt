/*
 * Builds a parcelable gas reading from a numeric type code and a ppm value, which is stored
 * unchanged.
 */
package com.kontakt.sdk.android.ble.spec

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GasSensor(val gasType: GasType, val ppm: Int) : Parcelable {

    companion object {
        @JvmStatic
        fun newInstance(typeOrdinal: Int, ppm: Int): GasSensor {
            // Codes 1 to 8 pick a specific GasType; 0, negatives and anything above 8 fall back to
            // GENERIC, so newInstance(9, 400) gives GENERIC at 400 ppm.
            val type = when (typeOrdinal) {
                1 -> GasType.CARBON_MONOXIDE
                2 -> GasType.ETHANOL
                3 -> GasType.VOLATILE_ORGANIC_COMPOUNDS
                4 -> GasType.PM_1
                5 -> GasType.PM_2_5
                6 -> GasType.PM_10
                7 -> GasType.CARBON_DIOXIDE
                8 -> GasType.GAS_RESISTANCE
                else -> GasType.GENERIC
            }
            return GasSensor(type, ppm)
        }
    }

}
