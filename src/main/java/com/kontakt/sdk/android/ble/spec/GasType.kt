package com.kontakt.sdk.android.ble.spec

enum class GasType {
    GENERIC,
    CARBON_MONOXIDE,
    ETHANOL,
    VOLATILE_ORGANIC_COMPOUNDS,
    PM_1,
    PM_2_5,
    PM_10,
    CARBON_DIOXIDE,
    GAS_RESISTANCE
}
