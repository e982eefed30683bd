/*
 * Gson adapter that turns an ImageResponse into a JSON object with a uniqueId string and a nested
 * image, and back. The image itself is handed to whatever adapter the given Gson returns for
 * Image, so both directions share its format.
 */
package com.kontakt.sdk.android.cloud.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.kontakt.sdk.android.common.model.Image
import com.kontakt.sdk.android.common.model.ImageResponse

class ImageResponseTypeAdapter(
    private val gson: Gson
) : TypeAdapter<ImageResponse>() {

    /**
     * Fetched from Gson on first use rather than in the constructor; mode NONE means that first
     * fetch takes no lock.
     */
    private val imageAdapter: TypeAdapter<Image> by lazy(LazyThreadSafetyMode.NONE) {
        gson.getAdapter(Image::class.java)
    }

    override fun write(writer: JsonWriter, obj: ImageResponse?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("uniqueId").value(obj.uniqueId)
        writer.name("image")
        imageAdapter.write(writer, obj.image)
        writer.endObject()
    }

    override fun read(reader: JsonReader): ImageResponse? {
        // A JSON null in place of the whole object is consumed and read as a null ImageResponse.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        var uniqueId: String? = null
        var image: Image? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A field given as JSON null is consumed and then treated exactly like a missing
            // field.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            // Unknown names are skipped together with their whole value, nested objects included.
            when (name) {
                "uniqueId" -> uniqueId = reader.nextString()
                "image" -> image = imageAdapter.read(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Both fields are required: if either was missing or null, the non-null assertion throws
        // NullPointerException after the object has been read.
        return ImageResponse(uniqueId!!, image!!)
    }

}
