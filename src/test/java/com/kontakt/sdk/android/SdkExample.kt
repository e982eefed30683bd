package com.kontakt.sdk.android

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.kontakt.sdk.android.cloud.adapter.PortalBeamPojosFactoryProvider
import com.kontakt.sdk.android.common.model.ImageResponse
import org.junit.Test

/**
 * The SDK as a library: reads a Portal Beam image list, as GET /portalbeam/image returns it, and prints it.
 * Run with `mvn test -Dtest=SdkExample`.
 */
class SdkExample {
    @Test
    fun run() {
        val json = """[{"uniqueId": "portal-beam-1", "image": {"captured": "2026-12-11T08:00:00Z", "raw": "AAEC",
            "content": "iVBORw0KGgo=", "calibration": null, "recognitionBoxes": [{"id": "1b4e28ba-2fa1-11d2-883f-0016d3cca427",
            "polygon": [{"x": 10, "y": 20}, {"x": 30, "y": 20}, {"x": 30, "y": 60}]}]}}]"""
        val gson = GsonBuilder().registerTypeAdapterFactory(PortalBeamPojosFactoryProvider()).create()
        val images: List<ImageResponse> = gson.fromJson(json, object : TypeToken<List<ImageResponse>>() {}.type)
        images.forEach { (uniqueId, image) ->
            println("$uniqueId: captured ${image.captured}, raw ${image.raw?.size} bytes, content ${image.content?.size} bytes, " +
                "calibration ${image.calibration?.size}, recognition boxes ${image.recognitionBoxes}")
        }
    }
}
