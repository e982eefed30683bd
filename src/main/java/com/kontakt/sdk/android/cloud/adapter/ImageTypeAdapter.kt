/*
 * Gson adapter for Image that writes only the fields that are set. The capture time goes out as an
 * ISO-8601 string, the three byte arrays as standard Base64 strings, and the recognition boxes as
 * an array through Gson's adapter for List of Polygon. Reading reverses each conversion, treats
 * absent and null fields alike and skips unknown names. An empty object therefore yields an Image
 * with every field null.
 */
package com.kontakt.sdk.android.cloud.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.kontakt.sdk.android.common.model.Image
import com.kontakt.sdk.android.common.model.Polygon
import java.time.Instant
import java.util.Base64

class ImageTypeAdapter(
    private val gson: Gson
) : TypeAdapter<Image>() {

    private val listPolygonAdapter: TypeAdapter<List<Polygon>> by lazy(LazyThreadSafetyMode.NONE) {
        // getParameterized returns an untyped token, so the adapter is cast to the list type it
        // serves.
        gson.getAdapter(TypeToken.getParameterized(List::class.java, Polygon::class.java)) as TypeAdapter<List<Polygon>>
    }

    override fun write(writer: JsonWriter, obj: Image?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        // Instant.toString writes ISO-8601 in UTC, the form that Instant.parse reads back on the
        // read side.
        obj.captured?.let { writer.name("captured").value(it.toString()) }
        // Standard Base64 with padding: bytes 01 02 03 become AQID, and two bytes 01 02 become
        // AQI= with one pad character.
        obj.raw?.let { writer.name("raw").value(Base64.getEncoder().encodeToString(it)) }
        obj.content?.let { writer.name("content").value(Base64.getEncoder().encodeToString(it)) }
        obj.calibration?.let { writer.name("calibration").value(Base64.getEncoder().encodeToString(it)) }
        obj.recognitionBoxes?.let {
            writer.name("recognitionBoxes")
            listPolygonAdapter.write(writer, it)
        }
        writer.endObject()
    }

    override fun read(reader: JsonReader): Image? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        var captured: Instant? = null
        var raw: ByteArray? = null
        var content: ByteArray? = null
        var calibration: ByteArray? = null
        var recognitionBoxes: List<Polygon>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A null value is consumed and left as null, the same outcome as an absent field.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            // A malformed timestamp or Base64 string throws out of read, as DateTimeParseException
            // or IllegalArgumentException, rather than leaving that field null.
            when (name) {
                "captured" -> captured = Instant.parse(reader.nextString())
                "raw" -> raw = Base64.getDecoder().decode(reader.nextString())
                "content" -> content = Base64.getDecoder().decode(reader.nextString())
                "calibration" -> calibration = Base64.getDecoder().decode(reader.nextString())
                "recognitionBoxes" -> recognitionBoxes = listPolygonAdapter.read(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Every field may be null here, unlike ImageResponse, which requires both of its fields.
        return Image(captured, raw, content, calibration, recognitionBoxes)
    }

}
