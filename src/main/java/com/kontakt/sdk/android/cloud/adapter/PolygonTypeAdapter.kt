/*
 * Converts Polygon to and from a JSON object with an "id" UUID and a "polygon" list of points.
 * Each field is handed to the adapter Gson supplies for its type. Both delegate adapters are
 * looked up on first use and then reused by write and read. A JSON null maps to a null Polygon in
 * both directions.
 */
package com.kontakt.sdk.android.cloud.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.kontakt.sdk.android.common.model.Polygon
import com.kontakt.sdk.android.common.model.PolygonPoint
import java.util.UUID

class PolygonTypeAdapter(
    private val gson: Gson
) : TypeAdapter<Polygon>() {

    /**
     * Looked up from gson once, on first use, with no locking around that first lookup.
     */
    private val uuidAdapter: TypeAdapter<UUID> by lazy(LazyThreadSafetyMode.NONE) {
        gson.getAdapter(UUID::class.java)
    }

    private val listPolygonPointAdapter: TypeAdapter<List<PolygonPoint>> by lazy(LazyThreadSafetyMode.NONE) {
        // The cast is unchecked, because getAdapter with a parameterized token is not typed to
        // List<PolygonPoint>.
        gson.getAdapter(TypeToken.getParameterized(List::class.java, PolygonPoint::class.java)) as TypeAdapter<List<PolygonPoint>>
    }

    override fun write(writer: JsonWriter, obj: Polygon?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id")
        uuidAdapter.write(writer, obj.id)
        writer.name("polygon")
        listPolygonPointAdapter.write(writer, obj.polygon)
        writer.endObject()
    }

    override fun read(reader: JsonReader): Polygon? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        var id: UUID? = null
        var polygon: List<PolygonPoint>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            // Keys may come in any order, and unknown keys are skipped, so extra fields do not
            // stop parsing.
            when (reader.nextName()) {
                "id" -> id = uuidAdapter.read(reader)
                "polygon" -> polygon = listPolygonPointAdapter.read(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // If either key was absent, the !! throws NullPointerException instead of returning a
        // partly filled Polygon.
        return Polygon(id!!, polygon!!)
    }

}
