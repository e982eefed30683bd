/*
 * Gson factory that hands out the custom adapters for Polygon, ImageResponse and Image. It returns
 * null for any other type, which lets Gson fall back to its other factories.
 */
package com.kontakt.sdk.android.cloud.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.kontakt.sdk.android.common.model.Image
import com.kontakt.sdk.android.common.model.ImageResponse
import com.kontakt.sdk.android.common.model.Polygon

class PortalBeamPojosFactoryProvider : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // isAssignableFrom also matches subclasses, so a subclass of Polygon gets
        // PolygonTypeAdapter. The checks run in order, and the first match wins.
        if (Polygon::class.java.isAssignableFrom(type.rawType)) {
            return PolygonTypeAdapter(gson) as TypeAdapter<T>
        } else if (ImageResponse::class.java.isAssignableFrom(type.rawType)) {
            return ImageResponseTypeAdapter(gson) as TypeAdapter<T>
        } else if (Image::class.java.isAssignableFrom(type.rawType)) {
            return ImageTypeAdapter(gson) as TypeAdapter<T>
        }
        return null
    }

}
