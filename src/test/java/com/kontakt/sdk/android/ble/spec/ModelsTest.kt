package com.kontakt.sdk.android.ble.spec

import android.os.Parcel
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.kontakt.sdk.android.ble.spec.DispenserStatus.*
import com.kontakt.sdk.android.cloud.adapter.PortalBeamPojosFactoryProvider
import com.kontakt.sdk.android.common.model.*
import java.time.Instant
import java.util.EnumSet
import java.util.UUID
import kotlinx.parcelize.parcelableCreator
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    @Test
    fun portalBeamImagesReadAndWriteBack() {
        val gson = GsonBuilder().registerTypeAdapterFactory(PortalBeamPojosFactoryProvider()).create()
        val id = UUID.randomUUID()
        val json = """[{"uniqueId":"a","image":{"captured":"2024-05-01T10:15:30Z","raw":"AQID","content":"iVBO",""" +
            """"calibration":"AAAA","recognitionBoxes":[{"id":"$id","z":[1],"polygon":[{"x":1,"y":2}]}]}},""" +
            """{"uniqueId":"b","image":{"captured":null,"raw":"AQID"}}]"""
        val type = object : TypeToken<List<ImageResponse>>() {}.type
        val items: List<ImageResponse> = gson.fromJson(json, type)
        val image = items[0].image
        assertEquals(Instant.parse("2024-05-01T10:15:30Z"), image.captured)
        assertArrayEquals(byteArrayOf(1, 2, 3), image.raw)
        assertEquals(listOf(Polygon(id, listOf(PolygonPoint(1, 2)))), image.recognitionBoxes)
        assertNull(items[1].image.captured)
        assertEquals(json.replace(""""z":[1],""", "").replace(""""captured":null,""", ""), gson.toJson(items, type))
    }

    @Test
    fun specCodesMapToEnums() {
        assertEquals(GasType.values().toList() + GasType.GENERIC, (0..9).map { GasSensor.newInstance(it, 0).gasType })
        assertEquals(EnumSet.of(LOCKOUT, MECHANICAL_FAULT, NO_EOS_SIGNAL), DispenserStatus.split(0xA1))
        assertTrue(DispenserStatus.split(0).isEmpty())
        assertEquals(DispenserConfiguration.values().toList(), listOf(0, 16, 32).map(DispenserConfiguration::fromConfigBits))
    }

    @Test
    fun peopleCoordinatesSurviveParcel() {
        val people = PeopleCoordinates(2, 5, listOf(1, 2), listOf(3, 4))
        val parcel = Parcel.obtain()
        people.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(people, parcelableCreator<PeopleCoordinates>().createFromParcel(parcel))
    }
}
