/*
 * Carries an id, name and rssi value, and exposes them as a map keyed by property name.
 */
package io.zentaza.beacon

data class Info(
    val id: String,
    val name: String,
    val rssi: Int
) {
    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "name" to name,
            "rssi" to rssi
        )
    }
}
