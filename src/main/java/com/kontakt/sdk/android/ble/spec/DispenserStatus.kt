/*
 * Each constant owns one bit of an eight-bit mask, and split turns a bitmask into the set of
 * constants whose bits are set.
 */
package com.kontakt.sdk.android.ble.spec

import java.util.EnumSet

enum class DispenserStatus(val mask: Int) {
    LOCKOUT(0x80),
    LOW_REFILL(0x40),
    MECHANICAL_FAULT(0x20),
    LOW_BACKUP_BATTERY(0x10),
    INCOMPLETE_DISPENSE(0x08),
    WRONG_EKEY_DISTRIBUTOR_CODE(0x04),
    EKEY_COMMUNICATION_ERROR(0x02),
    NO_EOS_SIGNAL(0x01);

    companion object {
        @JvmStatic
        fun split(bitmask: Int): EnumSet<DispenserStatus> {
            val statuses = values()
                .filter { it.mask and bitmask != 0 }
                .toList()
            // EnumSet.copyOf throws on an empty collection, so a mask with none of these bits,
            // such as 0 or 0x100, goes to noneOf; 0x41 yields LOW_REFILL and NO_EOS_SIGNAL.
            return if (statuses.isEmpty()) {
                EnumSet.noneOf(DispenserStatus::class.java)
            } else {
                EnumSet.copyOf(statuses)
            }
        }
    }
}
