/*
 * A sighted beacon's namespace, instance and signal strength. toMap gives the same three values
 * keyed by their property names.
 */
package io.zentaza.beacon

data class Beacon(
    val namespace: String,
    val instance: String,
    val rssi: Int
) {
    fun toMap(): Map<String, Any> {
        return mapOf(
            "namespace" to namespace,
            "instance" to instance,
            "rssi" to rssi
        )
    }
}
