/*
 * Maps an integer bit value to a dispenser configuration by exact match.
 */
package com.kontakt.sdk.android.ble.spec

enum class DispenserConfiguration {
    NORMAL,
    AWAITING_DISPENSE,
    LOCKED;

    companion object {
        @JvmStatic
        fun fromConfigBits(bits: Int): DispenserConfiguration {
            // Only exactly 0 and 32 match; any other value, 33 included, gives AWAITING_DISPENSE.
            return when (bits) {
                0 -> NORMAL
                32 -> LOCKED
                else -> AWAITING_DISPENSE
            }
        }
    }
}
